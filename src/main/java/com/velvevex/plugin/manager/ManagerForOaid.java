/*
 * Static facade that forwards every call to the one shared OaidUtils instance, so callers run init
 * with a Context and then read the OAID, VAID and AAID strings or the support flag without holding
 * that instance themselves.
 */
package com.velvevex.plugin.manager;

import android.content.Context;

import com.velvevex.plugin.utils.OaidUtils;

public class ManagerForOaid {

    /**
     * 初始化设置
     */
    public static void init(final Context context) {
        OaidUtils.getInstance().init(context);
    }

    /**
     * 获取oaid
     */
    public static String getOaid() {
            return OaidUtils.getInstance().getOaid();
    }

    /**
     * 获取vaid
     */
    public static String getVaid() {
        return OaidUtils.getInstance().getVaid();
    }

    /**
     * 获取aaid
     */
    public static String getAaid() {
        return OaidUtils.getInstance().getAaid();
    }

    /**
     * 是否可以获取 oaid、vaid、aaid
     */
    public static boolean isSupportOaid(){
        return OaidUtils.getInstance().isSupportOaid();
    }
}
