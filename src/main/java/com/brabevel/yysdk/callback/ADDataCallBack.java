/*
 * Receives an ad slot together with its order details. The notify and order hooks default to doing
 * nothing.
 */
package com.brabevel.yysdk.callback;

import com.brabevel.yysdk.bean.ADDataBean;

public interface ADDataCallBack {
    void networkPlacementId(String ad_network_platform, String ad_network_slot_id, ADDataBean adDataBean);

    default void sdkNotify(String adType, String adPlatformId) {
    }

    default void adOrder(String orderId, String channel) {
    }
}
