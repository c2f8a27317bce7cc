/*
 * Routes the own account's token login and three pay methods to the SDK's PlatformApi. The pay
 * methods differ only in the channel string passed first: "url", "qrcode" or "integral". Token,
 * order id, action and listener are passed through unchanged.
 */
package com.brabevel;

import android.app.Activity;

import com.brabevel.yysdk.BrabeVelSDK;

/**
 * The own account's token login and the own cashier's pay requests.
 */
public class DefaultPaymentHandler implements PaymentHandler, LoginPresenter {
    public DefaultPaymentHandler(Activity activity) {
    }

    /**
     * Looked up on every call rather than cached, so each request uses the API the SDK instance
     * returns at that moment.
     */
    private static PlatformApi api() {
        return BrabeVelSDK.getApi(BrabeVelSDK.getInstance());
    }

    @Override
    public void login(String token, LoginListener listener) {
        api().tokenLogin(BrabeVelSDK.getOrderParams(BrabeVelSDK.getInstance()), token, listener);
    }

    @Override
    public void payByUrl(String token, String orderId, String action, OrderPayListener listener) {
        api().payOrder("url", token, orderId, action, listener);
    }

    @Override
    public void payByQrCode(String token, String orderId, String action, OrderPayListener listener) {
        api().payOrder("qrcode", token, orderId, action, listener);
    }

    @Override
    public void payByIntegral(String token, String orderId, String action, OrderPayListener listener) {
        api().payOrder("integral", token, orderId, action, listener);
    }
}
