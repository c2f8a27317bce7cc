/*
 * Base for platform SDK adapters: subclasses must supply application setup and main-activity
 * lifecycle handling, and may override any other hook, most of which do nothing by default.
 * Permission and SDK-state listeners are kept in fields for subclasses to call later. Payment goes
 * through openPay to whatever BasePayManager getPayManager returns.
 */
package com.taltanix.lib.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taltanix.lib.pay.BasePayManager;
import com.taltanix.lib.pay.PayResultListener;

import java.util.HashMap;

public abstract class BaseSdkManager {
    protected PermissionStateListener permissionStateListener;
    protected SdkStateListener sdkStateListener;
    protected BasePayManager payManager;

    public abstract void initApplication(Application application);

    public void attachBaseContext(Application base, Context context) {

    }

    public abstract void bindMainActivityLifeCircle(int stateFlag, Activity activity);

    public void onActivityNewIntent(Intent intent) {
    }

    public void afterOtherSdkInit() {
    }

    public void login(Activity activity, LoginResultListener listener) {

    }

    /**
     * Ends the whole process with status 0 unless a subclass overrides this.
     */
    public void exitGame(Activity activity) {
        System.exit(0);
    }

    public void checkSdkPermission(final SimpleCallback listener) {
        // needAgreePermissionListener decides the flow: false means there is no consent step, so
        // success is reported at once below, while true leaves the report to agreed(). A denial
        // calls nothing, so the listener is then never notified.
        if (!needAgreePermissionListener(new BaseSdkManager.PermissionStateListener() {
            @Override
            public void agreed() {
                listener.onSuccess(null);
            }

            @Override
            public void denied() {
            }
        })) {
            listener.onSuccess(null);
        }
    }

    public void openPay(String paramString, PayResultListener listener) {
        // Empty parameters or a missing listener end the call silently, with no failure report.
        if (TextUtils.isEmpty(paramString) || listener == null) {
            return;
        }
        // The base getPayManager returns this same field, so payment works only when a subclass
        // overrides it or sets the field.
        payManager = getPayManager();
        if (payManager == null) {
            listener.payFailed("不支持支付！");
        } else {
            // paramString must hold a JSON object; its fields reach the pay manager as a HashMap.
            payManager.openPay(JSON.parseObject(paramString, HashMap.class), listener);
        }
    }

    public HashMap getPayConfig() {
        return new HashMap();
    }

    public void reportGameEvent(String eventName, final String jsonParams) {

    }

    public void setSwitchAccountListener(RequestCallback callback) {
    }

    public void logout(Activity activity) {
    }

    /**
     * Keeps the listener for subclasses and returns false, meaning no consent is needed; returning
     * true makes checkSdkPermission wait for agreed().
     */
    public boolean needAgreePermissionListener(PermissionStateListener listener) {
        permissionStateListener = listener;
        return false;
    }

    /**
     * Same pattern as needAgreePermissionListener: stores the listener for later and returns
     * false.
     */
    public boolean needSdkStateListener(SdkStateListener listener) {
        sdkStateListener = listener;
        return false;
    }

    public BasePayManager getPayManager() {
        return payManager;
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface PermissionStateListener {
        void agreed();

        void denied();
    }

    public interface SdkStateListener {
        void initSuccess();

        void initFailed();
    }
}
