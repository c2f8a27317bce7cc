/*
 * Runs BasePayManager's order flow against the local server after a full login. openPay creates
 * the order, and the subclass's onOrderCreated polls its state through searchOrder. Either poll
 * outcome reaches a PayResultListener, which writes it into result. The test first lets an unpaid
 * order's polling run out to a failure. It then marks a second order paid through the server's
 * control endpoint and expects success with that order number.
 */
package com.taltanix.lib;

import static org.junit.Assert.assertEquals;
import static support.Run.until;

import android.app.Activity;

import com.taltanix.lib.core.HashMapBuilder;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.pay.BasePayManager;
import com.taltanix.lib.pay.PayResultListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.ServerProcess;

/** BasePayManager's order flow (brand, pay type, order, order state polling) as the README's example uses it. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    /**
     * null means no answer yet; until loops read it while the listener writes it from the
     * callback.
     */
    private String result;

    /** The README's example: after the order is made (its pay page would open here), its state is polled. */
    static class WebPayManager extends BasePayManager {
        String orderNo;

        @Override
        protected void onOrderCreated(Activity activity, HashMap data) {
            // orderNo is set before polling starts, so the test can tell the server to mark this
            // very order paid while searchOrder is still polling.
            orderNo = data.get("orderNo").toString();
            searchOrder(orderNo, new RequestCallback() {
                @Override
                public void onSuccess(HashMap order) {
                    // The paid answer passes the order number on as the success reason, which the
                    // test compares with orderNo.
                    payResultListener.paySuccess(order.get("orderNo").toString());
                }

                @Override
                public void onFailure(String msg, int code) {
                    payResultListener.payFailed(msg);
                }
            });
        }
    }

    private final PayResultListener listener = new PayResultListener() {
        @Override
        public void paySuccess(String reason) {
            result = "paid " + reason;
        }

        @Override
        public void payFailed(String reason) {
            result = "failed " + reason;
        }
    };

    @After
    public void tearDown() {
        GameTests.end();
    }

    @Test
    public void orderIsPaidOnlyWhenTheServerSaysSo() {
        GameTests.login();
        WebPayManager manager = new WebPayManager();
        manager.onActivityCreate(JsToJava.getMainActivity());
        HashMap payInfo = new HashMapBuilder().put("productId", "7").put("thirdParams", new HashMapBuilder().put("roleId", "r1").build()).build();

        manager.openPay(payInfo, listener);
        until("the unpaid order's polls to end", () -> result != null);
        // Nothing marked this order paid, so searchOrder ends in onFailure, and its message
        // becomes the pay failure.
        assertEquals("failed 支付失败(查询订单出错)", result);

        result = null;
        // Cleared so that the wait below sees the second order's number, not the first one's.
        manager.orderNo = null;
        manager.openPay(payInfo, listener);
        until("the order", () -> manager.orderNo != null);
        ServerProcess.control("/stub/paid?order=" + manager.orderNo);
        until("the paid state", () -> result != null);
        assertEquals("paid " + manager.orderNo, result);
    }
}
