package com.brabevel;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UrlLoadingWebViewClient extends WebViewClient {
    public final RealNameWebDialog dialog;

    public UrlLoadingWebViewClient(RealNameWebDialog realNameWebDialog) {
        this.dialog = realNameWebDialog;
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (str.contains("wx.tenpay.com")) {
            RealNameWebDialog.getHeaders(this.dialog).put("Referer", "http://" + RefererConfig.host);
            webView.loadUrl(str, RealNameWebDialog.getHeaders(this.dialog));
            return true;
        }
        try {
            if (str.startsWith("http:") || str.startsWith("https:")) {
                webView.loadUrl(str);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                RealNameWebDialog.getActivity(this.dialog).startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
