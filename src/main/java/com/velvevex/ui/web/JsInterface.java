package com.velvevex.ui.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/** The page's bridge "AndroidWebView" in FullWebActivity. */
public class JsInterface {
    private final Activity mActivity;

    public JsInterface(Activity activity) {
        mActivity = activity;
    }

    /** The page closes its screen. */
    @JavascriptInterface
    public void close() {
        mActivity.runOnUiThread(mActivity::finish);
    }
}
