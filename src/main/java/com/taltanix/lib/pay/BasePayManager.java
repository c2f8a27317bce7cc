/*
 * Drives a payment: openPay stores the result listener, and createOrder asks the server for the
 * brand, then for that brand's pay types, and creates an order with the first type returned, after
 * which the subclass's onOrderCreated takes over with the activity set through onActivityCreate.
 * openPayByOrder skips order creation for an order the caller already holds. searchOrder polls an
 * order's status every two seconds on the main thread, with searchCount, reset only by
 * createOrder, capping the retries.
 */
package com.taltanix.lib.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.HashMapBuilder;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.core.RequestHelper;

import java.util.HashMap;
import java.util.List;

public abstract class BasePayManager {

    protected PayResultListener payResultListener;
    protected Activity activity;
    /**
     * Number of delayed re-queries made by searchOrder, shared by every poll on this object.
     */
    private int searchCount = 0;

    public void createOrder(final HashMap payInfo, final RequestCallback callback) {
        searchCount = 0;
        getPayMethod(new RequestCallback() {
            @Override
            public void onSuccess(HashMap data) {
                // Takes the first pay method in the list under data; an empty list throws
                // IndexOutOfBoundsException, and productId must parse as an int.
                List<HashMap<String, Object>> payMethod = (List<HashMap<String, Object>>) data.get("data");
                RequestHelper.createRequest("/platform/api/trans/order/new/create",
                        new HashMapBuilder()
                                .put("payMethod", payMethod.get(0).get("value").toString())
                                .put("platform", "ANDROID")
                                .put("productId", Integer.parseInt(payInfo.get("productId").toString()))
                                .put("thirdParams", payInfo.get("thirdParams"))
                                .put("gameId", AppConstants.Core.APP_ID)
                                .build(), callback);
            }

            @Override
            public void onFailure(String msg, int code) {
                // Only failures of getPayMethod get the 支付失败 prefix here; a failure of the create
                // request reaches the caller's callback unchanged.
                callback.onFailure("支付失败(" + msg + ")", code);
            }
        });
    }

    /**
     * 获取支付方式
     */
    public void getPayMethod(final RequestCallback callback) {
        // 先获取渠道
        RequestHelper.createRequest("/platform/api/trans/pay/brand", null, new RequestCallback() {
            @Override
            public void onSuccess(HashMap data) {
                // The brand response's data value, turned into a string, becomes the brand
                // parameter of the second request, whose result goes straight to the caller.
                RequestHelper.createRequest("/trading/api/paytype/init",
                        new HashMapBuilder().put("brand", data.get("data").toString()).build(),
                        callback);
            }

            @Override
            public void onFailure(String msg, int code) {
                callback.onFailure(msg, code);
            }
        });
    }

    public void getPayUserId(RequestCallback callback) {
        // Answers synchronously with the userId taken from the stored login info.
        callback.onSuccess(new HashMapBuilder().put("userId", RequestHelper.getLoginInfoValue("userId")).build());
    }


    public void onActivityCreate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called with the activity and the order data, either from the create-order response or
     * directly from openPayByOrder.
     */
    protected abstract void onOrderCreated(Activity activity, HashMap data);

    public void openPay(HashMap payInfo, final PayResultListener payResultListener) {

        this.payResultListener = payResultListener;
        createOrder(payInfo, new RequestCallback() {
            @Override
            public void onSuccess(HashMap data) {
                onOrderCreated(activity, data);
            }

            @Override
            public void onFailure(String msg, int code) {
                // Reads the field at failure time, so if a later openPay replaced the listener,
                // that newer listener receives this failure.
                BasePayManager.this.payResultListener.payFailed(msg);
            }
        });
    }

    public void openPayByOrder(Activity activity, HashMap order, final PayResultListener payResultListener) {

        this.payResultListener = payResultListener;
        // The activity passed here goes only to onOrderCreated and does not replace the stored
        // field.
        onOrderCreated(activity, order);
    }

    public void searchOrder(final String orderNumber, final RequestCallback callback) {

        if (TextUtils.isEmpty(orderNumber)) {
            callback.onFailure("没有订单号", 0);
            return;
        }

        RequestHelper.createRequest("/platform/api/trans/order/info/" + orderNumber, null, new RequestCallback() {

            @Override
            public void onSuccess(HashMap data) {

                // Status 1 schedules another query after 2000 ms and status 3 reports success; 0,
                // 2 and any other value end without a callback. Starting from searchCount 0, five
                // status-1 responses raise it to 5, so the sixth response fails whatever its
                // status.
                if (searchCount < 5) {
                    int payStatus = Integer.parseInt(data.get("payStatus").toString());
                    switch (payStatus) {
                        case 1:
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    searchCount++;
                                    searchOrder(orderNumber, callback);
                                }
                            }, 2000);
                            break;
                        case 0:
                            break;
                        case 2:
                            break;
                        case 3:
                            callback.onSuccess(data);
                            break;
                    }
                } else {
                    callback.onFailure("支付失败(查询订单出错)", 0);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                callback.onFailure("支付失败(" + msg + ")", code);
            }
        });
    }
}
