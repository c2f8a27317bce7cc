/*
 * Declares payment-side callbacks with empty default bodies, so implementers override only what
 * they need.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public interface PayCallback extends PayConstants {
    default void addCheckPopup(UserDataBean userDataBean) {
    }

    default void addGameConfiguration(UserDataBean userDataBean) {
    }

    default void addHeartbeatEvent(UserDataBean userDataBean) {
    }

    default void checkPopupOnFailure() {
    }
}
