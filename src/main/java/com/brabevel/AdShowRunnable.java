/*
 * Shows a confirmation dialog before an ad and, on confirm, hands the ad request to the ad plugin.
 * The dialog uses the SDK object's dialog context and activity, plus a style looked up by name.
 * Cancelling only shows a long "no ad" toast. Confirming marks the runtime as having requested an
 * ad and passes the bean and the caller's ADCallBack to the plugin. It also supplies a placement
 * callback that creates an ad order, and then flags the SDK object as showing an ad.
 */
package com.brabevel;

import android.widget.Toast;

import com.brabevel.sdk.plugins.YYADs;
import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ADDataCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

public class AdShowRunnable implements Runnable {
    public final BrabeVelSDK adapter;
    public final ADDataBean bean;
    public final ADCallBack callback;

    public AdShowRunnable(BrabeVelSDK contract, ADDataBean adDataBean, ADCallBack adCallBack) {
        adapter = contract;
        bean = adDataBean;
        callback = adCallBack;
    }

    @Override
    public void run() {
        ConfirmDialog confirmDialog = new ConfirmDialog(BrabeVelSDK.getDialogContext(adapter), BrabeVelSDK.getDialogActivity(adapter), MappingDerUtil.getResource(BrabeVelSDK.getStyleContext(adapter), "style", "common_dialog"));
        confirmDialog.show(BrabeVelSDK.getAdDialogData(adapter), new CommonDialogListener() {
            @Override
            public void onCancel() {
                Toast.makeText(BrabeVelSDK.getContext(adapter), "无广告", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onConfirm() {
                SdkRuntime.setAdRequested(true);
                YYADs.getInstance().protocolAssignment(bean, callback, new ADDataCallBack() {
                    @Override
                    public void networkPlacementId(String ad_network_platform, String ad_network_slot_id, ADDataBean adDataBean) {
                        // This is the same order creation as in AdDataForwarder; "this" is the
                        // anonymous callback, so AdOrderListener reports the order back to it.
                        BrabeVelSDK.getApi(adapter).createAdOrder(SdkRuntime.getContext(), ad_network_platform, Constants.AD_ORDER_TYPE, adDataBean.getCp_order_id(), adDataBean.getGoods_id(), adDataBean.getGoods_name(), adDataBean.getRole_id(), adDataBean.getRole_name(), adDataBean.getServer_id(), adDataBean.getServer_name(), adDataBean.getLevel(), adDataBean.getExtendParams(), ad_network_slot_id, new AdOrderListener(adapter, this));
                    }
                });
                BrabeVelSDK.setAdShowing(adapter, true);
            }
        });
    }
}
