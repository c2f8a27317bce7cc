/*
 * Controls how the RealNameWebDialog's WebView follows links. URLs on one payment host reload with
 * a Referer built from RefererConfig.host. Other http and https URLs load in place. Any other
 * scheme goes to the system through an ACTION_VIEW intent.
 */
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

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.contains("wx.tenpay.com")) {
            // The header goes into the dialog's shared header map, so it stays there for later
            // loads that use that map.
            RealNameWebDialog.getHeaders(this.dialog).put("Referer", "http://" + RefererConfig.host);
            webView.loadUrl(url, RealNameWebDialog.getHeaders(this.dialog));
            return true;
        }
        try {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                webView.loadUrl(url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                RealNameWebDialog.getActivity(this.dialog).startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            // Returning false when no activity handles the scheme lets the WebView try the URL
            // itself.
            return false;
        }
    }
}
