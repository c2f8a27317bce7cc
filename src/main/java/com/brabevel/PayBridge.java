/*
 * Continues a payment once the pay check returns. A check flag of 1 stops the flow. Otherwise,
 * channel "111" pays directly with the caller's order id and no user data. Any other channel first
 * creates an order on the server, then pays with the order id and product id from that response.
 * Both paths wrap the caller's PayStatusCallBack through the SDK object's wrapPayCallback, and the
 * constructor fields carry the purchase details unchanged into whichever call is made.
 */
package com.brabevel;

import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.PayStatusCallBack;

/**
 * 支付前校验回调：渠道 111 直接调用渠道支付，否则先下单再调用渠道支付。
 */
public class PayBridge implements PayCallback {

    public final BrabeVelSDK adapter;
    public final String orderId;
    public final String goodsName;
    public final String productId;
    public final String roleId;
    public final String roleName;
    public final String serverId;
    public final String serverName;
    public final String level;
    public final int amount;
    public final String extendParams;
    public final PayStatusCallBack callback;

    public PayBridge(BrabeVelSDK contract, String orderId, String goodsName, String productId, String roleId, String roleName, String serverId, String serverName, String level, int amount, String extendParams, PayStatusCallBack payStatusCallBack) {
        adapter = contract;
        this.orderId = orderId;
        this.goodsName = goodsName;
        this.productId = productId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.level = level;
        this.amount = amount;
        this.extendParams = extendParams;
        callback = payStatusCallBack;
    }

    @Override
    public void onPayCheck(UserDataBean userDataBean) {

        // brabevel_p equal to 1 stops here: the adapter is told and no order or channel payment is
        // made.
        if (userDataBean.getBrabevel_p() == 1) {
            adapter.onPayRestricted();
            return;
        }

        if ("111".equals(YYChannels.getInstance().sdkChannelNumber())) {
            UserDataBean userBean = new UserDataBean();
            userBean.setOrder_id(orderId);
            // Here the wrapper gets the pay-check bean, since no order is created.
            YYChannels.getInstance().pay(orderId, goodsName, productId, roleId, roleName, serverId, serverName, level, amount, extendParams, null, adapter.wrapPayCallback(userDataBean, callback));
        } else {
            // Order params and user data come from the SDK object, and the anonymous PayCallback
            // receives the created order.
            BrabeVelSDK.getApi(adapter).createOrder(SdkRuntime.getContext(), orderId, goodsName, productId, roleId, roleName, serverId, serverName, level, amount, extendParams, BrabeVelSDK.getOrderParams(adapter), BrabeVelSDK.getOrderUserData(adapter), new PayCallback() {
                @Override
                public void onOrderCreated(UserDataBean userDataBean) {
                    // This userDataBean is the order response and shadows the pay-check bean, so
                    // on this path the wrapper gets the created order.
                    YYChannels.getInstance().pay(userDataBean.getOrder_id(), goodsName, userDataBean.getProductId(), roleId, roleName, serverId, serverName, level, amount, extendParams, userDataBean, adapter.wrapPayCallback(userDataBean, callback));
                }
            });
        }
    }
}
