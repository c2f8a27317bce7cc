/*
 * Setup and lifecycle hooks shared by every plugin type, all with empty defaults, so a plugin
 * implements only the ones it needs.
 */
package com.brabevel.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brabevel.yysdk.callback.ExitCallBack;

public interface MWPlugin {

    default void onApplicationInit(Application application, String... param) {
    }

    default void attachBaseContext(Application base) {
    }

    default void init(Activity activity, boolean isLandscape, ReportData reportData, String... param) {
    }

    /**
     * Defaults to false, so a plugin that does not override this reports every method as
     * unsupported; YYADs asks only its first plugin.
     */
    default boolean isSupportMethod(String methodName) {
        return false;
    }

    default void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    default void onStart(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onReStart(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    default void exitGame() {
    }


    //退出游戏
    default void exitGame(ExitCallBack exitCallBack) {
    }

    default void agreementStatus(boolean isAgreement) {
    }

}
