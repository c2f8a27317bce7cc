package com.velvevex.ui.web;

import android.app.Activity;

/** The page's bridge "AndroidWebView" in FullWebActivity. */
public class JsInterface {
    public JsInterface(Activity activity) {
    }
}
