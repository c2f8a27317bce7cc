package com.brabevel.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brabevel.yysdk.callback.ExitCallBack;

/**
 * Static counterparts of MWPlugin's default methods, each taking the plugin as _this. The bodies
 * match the interface defaults and ignore every argument.
 */
public final class MWPlugin$_CC {
    public static void $default$onApplicationInit(MWPlugin _this, Application application, String... param) {
    }

    public static void $default$attachBaseContext(MWPlugin _this, Application base) {
    }

    public static void $default$init(MWPlugin _this, Activity activity, boolean isLandscape, ReportData reportData, String... param) {
    }

    /**
     * Returns false, matching the interface default.
     */
    public static boolean $default$isSupportMethod(MWPlugin _this, String methodName) {
        return false;
    }

    public static void $default$onCreate(MWPlugin _this, Activity activity, Bundle savedInstanceState) {
    }

    public static void $default$onStart(MWPlugin _this, Activity activity) {
    }

    public static void $default$onResume(MWPlugin _this, Activity activity) {
    }

    public static void $default$onPause(MWPlugin _this, Activity activity) {
    }

    public static void $default$onStop(MWPlugin _this, Activity activity) {
    }

    public static void $default$onReStart(MWPlugin _this, Activity activity) {
    }

    public static void $default$onDestroy(MWPlugin _this, Activity activity) {
    }

    /**
     * Both exitGame overloads are no-ops. The callback variant never calls the callback.
     */
    public static void $default$exitGame(MWPlugin _this) {
    }

    //退出游戏
    public static void $default$exitGame(MWPlugin _this, ExitCallBack exitCallBack) {
    }

    public static void $default$agreementStatus(MWPlugin _this, boolean isAgreement) {
    }

}
