/*
 * Shows a web page full screen under a title bar with a close button. A caller passes the title
 * and URL to startFullWebActivity, which puts them in static fields that onCreate of the new
 * instance later reads. An empty URL starts nothing. onCreate inflates a layout found by resource
 * name, and initView binds the views, applies the WebView settings, the focus handler and the
 * clients, and only then loads the URL.
 */
package com.velvevex.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevex.ui.web.JsInterface;

/**
 * 整屏显示 WEB 页面, 可支持正常交互
 */
public class FullWebActivity extends Activity {

    /**
     * Static so the values set by the launcher reach the new instance; a later launch overwrites
     * them, and every open instance reads the latest pair.
     */
    private static String mTitle;
    private static String mUrl;
    private ImageView fullweb_close;
    private TextView fullweb_title;
    private WebView fullweb_webview;

    public static void startFullWebActivity(Activity context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mTitle = title;
        mUrl = url;
        context.startActivity(new Intent(context, FullWebActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime through resourceId; getIdentifier
        // returns 0 when a name does not exist.
        View view = LayoutInflater.from(this).inflate(resourceId("bk_activity_fullweb", "layout"), null);
        setContentView(view);
        initView();
    }

    private void initView() {
        fullweb_close = findViewById(resourceId("fullweb_close", "id"));
        fullweb_title = findViewById(resourceId("fullweb_title", "id"));
        fullweb_webview = findViewById(resourceId("fullweb_webview", "id"));
        fullweb_title.setText(mTitle);
        fullweb_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These three steps run before loadUrl so the settings, touch handler and clients are
        // already in place for the first page.
        webviewSetting();
        webviewFixQ();
        webviewSetCli();
        fullweb_webview.loadUrl(mUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void webviewSetting() {
        fullweb_webview.setVerticalScrollBarEnabled(false);
        fullweb_webview.getSettings().setSupportZoom(true);
        fullweb_webview.getSettings().setSaveFormData(false);
        fullweb_webview.getSettings().setSavePassword(false);
        fullweb_webview.getSettings().setBuiltInZoomControls(true);
        fullweb_webview.getSettings().setJavaScriptEnabled(true);
        fullweb_webview.getSettings().setUseWideViewPort(true);
        // With a wide viewport and overview mode, the page is laid out at its own viewport width
        // and then zoomed out to fit the screen.
        fullweb_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        fullweb_webview.getSettings().setLoadWithOverviewMode(true);
        //添加js交互接口类，参数1：交互类，参数2：别名
        fullweb_webview.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        //设置是否允许 JS 打开新窗口
        fullweb_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void webviewFixQ() {
        // Focus is requested on each touch down and up so that inputs inside the page can take
        // keyboard focus. Returning false still lets the WebView handle the touch itself.
        fullweb_webview.requestFocus(View.FOCUS_DOWN);
        fullweb_webview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_DOWN:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void webviewSetCli() {
        fullweb_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书无效时不加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        fullweb_webview.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Resolves a resource id from its name and type (for example "fullweb_title", "id") in this
     * app's package, returning 0 if no such resource exists.
     */
    public int resourceId(String name, String type) {
        return getResources().getIdentifier(name,type, this.getPackageName());
    }

}
