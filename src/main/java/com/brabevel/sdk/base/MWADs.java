/*
 * Ad plugin contract: each ad request arrives as an ADDataBean with a result callback and a data
 * callback. The activity events have empty defaults, so an ad plugin overrides only the hooks it
 * needs.
 */
package com.brabevel.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ADDataCallBack;

/**
 * Contract for ad plugins. Besides the MWPlugin hooks, only the two ad requests have no default.
 */
public interface MWADs extends MWPlugin {

    /**
     * Takes an ad request with both callbacks; there is no default, so every ad plugin must
     * implement it.
     */
    void protocolAssignment(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack);

    /**
     * Shows a rewarded video with the same bean and callbacks; it also has no default.
     */
    void showRewardVideoAd(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack);

    default void shareUrl(String aid, String code, String shareUrl, String rewardType) {
    }

    /**
     * The default ignores the callback, so a plugin that reports later must keep it itself.
     */
    default void setADCallBack(ADCallBack adCallBack) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onSaveInstanceState(Bundle outState) {
    }

    default void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    default void onConfigurationChanged(Configuration newConfig) {
    }
}
