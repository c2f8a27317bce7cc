/*
 * Reports a finished payment to the SDK object, passing null, only when the status equals 1; any
 * other status is ignored.
 */
package com.brabevel;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 支付状态为 1 时通知 adapter
 */
public class PayCloseListener implements PayCallback {
    public final BrabeVelSDK adapter;

    public PayCloseListener(BrabeVelSDK contract) {
        adapter = contract;
    }

    @Override
    public void onPayStatus(UserDataBean userDataBean) {
        if (userDataBean.getPay_status() == 1) {
            adapter.onPayFinished(null);
        }
    }
}
