/*
 * Routes a web page's file chooser request to the RealNameWebDialog: the WebView's callback is
 * stored on the dialog before its chooser opens, and returning true means the dialog must later
 * deliver or cancel the result.
 */
package com.brabevel;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserWebChromeClient extends WebChromeClient {
    public final RealNameWebDialog dialog;

    public FileChooserWebChromeClient(RealNameWebDialog realNameWebDialog) {
        this.dialog = realNameWebDialog;
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        RealNameWebDialog.setFileCallback(this.dialog, valueCallback);
        RealNameWebDialog.openFileChooser(this.dialog);
        return true;
    }
}
