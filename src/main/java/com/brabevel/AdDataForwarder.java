/*
 * Turns ad-data callbacks into server calls. A reported network placement becomes an ad order, and
 * an SDK notice becomes an ad notification; both go through the API held by the SDK object, using
 * the runtime context.
 */
package com.brabevel;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADDataCallBack;

/**
 * 广告数据回调转发到请求接口。
 */
public class AdDataForwarder implements ADDataCallBack {
    public final BrabeVelSDK adapter;

    public AdDataForwarder(BrabeVelSDK contract) {
        adapter = contract;
    }

    @Override
    public void networkPlacementId(String ad_network_platform, String ad_network_slot_id, ADDataBean adDataBean) {
        // The new order's result comes back through AdOrderListener, which hands the order id and
        // channel to this forwarder's adOrder.
        BrabeVelSDK.getApi(adapter).createAdOrder(SdkRuntime.getContext(), ad_network_platform, Constants.AD_ORDER_TYPE, adDataBean.getCp_order_id(), adDataBean.getGoods_id(), adDataBean.getGoods_name(), adDataBean.getRole_id(), adDataBean.getRole_name(), adDataBean.getServer_id(), adDataBean.getServer_name(), adDataBean.getLevel(), adDataBean.getExtendParams(), ad_network_slot_id, new AdOrderListener(adapter, this));
    }

    @Override
    public void sdkNotify(String adType, String adPlatformId) {
        BrabeVelSDK.getApi(adapter).notifyAd(SdkRuntime.getContext(), adType, adPlatformId, adapter);
    }
}
