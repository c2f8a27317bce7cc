package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Static no-op counterparts of each LoginCallbackBase method. Each takes the callback first and
 * ignores every argument, so routing an event here has no effect.
 */
public final class LoginCallbackBaseDefaults {
    public static void addBindPhone(LoginCallbackBase loginCallbackBase, UserDataBean userDataBean) {
    }

    public static void addChangePassword(LoginCallbackBase loginCallbackBase, UserDataBean userDataBean) {
    }

    public static void addChangePhone(LoginCallbackBase loginCallbackBase, UserDataBean userDataBean) {
    }

    public static void addChangePhoneKey(LoginCallbackBase loginCallbackBase, UserDataBean userDataBean) {
    }

    public static void addCheckRealName(LoginCallbackBase loginCallbackBase, UserDataBean userDataBean) {
    }

    public static void addPayCheckRealName(LoginCallbackBase loginCallbackBase, int i, int i2) {
    }

    public static void addRealName(LoginCallbackBase loginCallbackBase, UserDataBean userDataBean) {
    }
}
