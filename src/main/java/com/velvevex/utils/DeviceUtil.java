package com.velvevex.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.velvevex.plugin.manager.ManagerForOaid;

/** This device's identity for the init request and the logs; BKApplication gives it the context. */
public class DeviceUtil {
    private static final DeviceUtil INSTANCE = new DeviceUtil();
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    /** Android ID: apps no longer may read the IMEI. */
    public String getImei() {
        String id = mContext == null ? null : Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getOaid() {
        return ManagerForOaid.getOaid();
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
