/*
 * It is the listener that both AdDataForwarder and the ad dialog's placement callback attach to
 * createAdOrder, so the order result returns to the same callback object that asked for it.
 */
package com.brabevel;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ADDataCallBack;

/**
 * 广告订单创建后回调订单号与渠道
 */
public class AdOrderListener implements PayCallback {
    public final ADDataCallBack callback;

    public AdOrderListener(BrabeVelSDK adapter, ADDataCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onAdOrder(UserDataBean userDataBean) {
        callback.adOrder(userDataBean.getOrder_id(), userDataBean.getChannel());
    }
}
