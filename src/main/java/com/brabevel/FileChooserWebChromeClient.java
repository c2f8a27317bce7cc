package com.brabevel;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserWebChromeClient extends WebChromeClient {
    public final HeartbeatEventDialog dialog;

    public FileChooserWebChromeClient(HeartbeatEventDialog heartbeatEventDialog) {
        this.dialog = heartbeatEventDialog;
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        HeartbeatEventDialog.setFileCallback(this.dialog, valueCallback);
        HeartbeatEventDialog.openFileChooser(this.dialog);
        return true;
    }
}
