/*
 * Serves a support flag and the OAID, VAID and AAID strings from static fields that start as false
 * and empty strings. It hands them out through one lazily built instance, and toString joins all
 * four into one labelled line.
 */
package com.velvevex.plugin.utils;

import android.content.Context;

public class OaidUtils {
    private static boolean isSupportOaid = false;
    private static String oaid = "";
    private static String vaid = "";
    private static String aaid = "";

    public static OaidUtils getInstance() {
        return OaidUtils.Instance.INSTANCE;
    }

    public void init(final Context context) {
    }

    public boolean isSupportOaid(){
        return isSupportOaid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public String getAaid() {
        return aaid;
    }

    /**
     * The JVM builds INSTANCE on the first access to this holder, so creation is lazy and needs no
     * locking.
     */
    private static class Instance {
        public static final OaidUtils INSTANCE = new OaidUtils();
    }

    @Override
    public String toString(){
        return "isSupportOaid:" + isSupportOaid + " oaid:" + oaid + " vaid:" + vaid + " aaid:" + aaid + " ";
    }
}
