package com.velvevex.ui.web;

import android.app.Activity;

/** The page's bridge "AndroidWebView" in FullWebActivity. */
public class JsInterface {
    private final Activity mActivity;

    public JsInterface(Activity activity) {
        mActivity = activity;
    }
}
