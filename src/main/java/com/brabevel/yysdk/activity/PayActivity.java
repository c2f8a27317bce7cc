/*
 * Shows a payment page in a full-screen WebView and, once the activity is destroyed, asks the SDK
 * singleton to check the order. The launching intent supplies the page URL and the Referer header.
 */
package com.brabevel.yysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabevel.yysdk.BrabeVelSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * The cashier's pay page (extra "url", sent with the extra "referer" as Referer); leaving it checks
 * the order.
 */
public class PayActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", getIntent().getStringExtra("referer"));
        webView.loadUrl(getIntent().getStringExtra("url"), headers);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BrabeVelSDK.getInstance().checkingOrder(null);
    }
}
