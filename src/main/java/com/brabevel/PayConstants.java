package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Answers of the platform requests; a listener overrides the ones it waits for.
 */
public interface PayConstants {
    default void onPayCheck(UserDataBean userDataBean) {
    }

    default void onOrderCreated(UserDataBean userDataBean) {
    }

    default void onPayStatus(UserDataBean userDataBean) {
    }

    default void onAdOrder(UserDataBean userDataBean) {
    }

    default void onLoginSuccess(UserDataBean userDataBean) {
    }
}
