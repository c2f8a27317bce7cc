package com.velvevex.constants;

import android.content.Context;

public class AppConfig {
    /** The VELVEVEX API server. */
    public static final String URL = "https://api.velvevex.example";

    /** 是否开启自有登录 1是 0否, from the init answer. */
    public static int SELFLOGIN = 0;
    /** True while the logged-in account came from the channel (Xiaomi) login. */
    public static boolean isThirdSDK = false;
    public static boolean isShow = false;

    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
