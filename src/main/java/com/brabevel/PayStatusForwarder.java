/*
 * Wraps a PayStatusCallBack. Close, success and failure pass straight through to it, while
 * verification data goes to the SDK object's verifyPayData together with the user bean captured at
 * construction.
 */
package com.brabevel;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.PayStatusCallBack;

/**
 * 支付状态回调转发，校验数据时附带订单用户数据。
 */
public class PayStatusForwarder implements PayStatusCallBack {
    public final BrabeVelSDK adapter;
    public final PayStatusCallBack callback;
    public final UserDataBean bean;

    public PayStatusForwarder(BrabeVelSDK contract, PayStatusCallBack payStatusCallBack, UserDataBean userDataBean) {
        adapter = contract;
        callback = payStatusCallBack;
        bean = userDataBean;
    }

    @Override
    public void closePay() {
        callback.closePay();
    }

    @Override
    public void paySuccessful() {
        callback.paySuccessful();
    }

    @Override
    public void payFailed() {
        callback.payFailed();
    }

    @Override
    public void verificationData(int i, String str) {
        // The wrapped callback never sees verificationData; only the SDK object handles it.
        adapter.verifyPayData(i, str, bean);
    }
}
