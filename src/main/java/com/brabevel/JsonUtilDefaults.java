package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Static no-op bodies for the JsonUtil callbacks. Each takes the JsonUtil first and ignores every
 * argument, so calling one changes nothing.
 */
public final class JsonUtilDefaults {
    public static void onIntResult(JsonUtil jsonUtil, int i, int i2) {
    }

    public static void onUserDataUpdated(JsonUtil jsonUtil, UserDataBean userDataBean) {
    }

    public static void onUserDataChanged(JsonUtil jsonUtil, UserDataBean userDataBean) {
    }

    public static void onUserDataLoaded(JsonUtil jsonUtil, UserDataBean userDataBean) {
    }

    public static void onUserDataReset(JsonUtil jsonUtil, UserDataBean userDataBean) {
    }

    public static void onUserDataRefresh(JsonUtil jsonUtil, UserDataBean userDataBean) {
    }

    public static void onUserDataSaved(JsonUtil jsonUtil, UserDataBean userDataBean) {
    }
}
