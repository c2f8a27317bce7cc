/*
 * Declares account callbacks with empty default bodies, so implementers override only the events
 * they handle, and inherits PayConstants.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public interface LoginCallbackBase extends PayConstants {
    default void addBindPhone(UserDataBean userDataBean) {
    }

    default void addChangePassword(UserDataBean userDataBean) {
    }

    default void addChangePhone(UserDataBean userDataBean) {
    }

    default void addChangePhoneKey(UserDataBean userDataBean) {
    }

    default void addCheckRealName(UserDataBean userDataBean) {
    }

    /**
     * This is the only callback here that takes two ints instead of a UserDataBean.
     */
    default void addPayCheckRealName(int i, int i2) {
    }

    default void addRealName(UserDataBean userDataBean) {
    }
}
