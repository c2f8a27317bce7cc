/*
 * Shows one web page inside an AgentWeb view under a toolbar, driven by intent extras: url is
 * loaded, title fixes the toolbar text, an orientation of landscape forces landscape, and any
 * non-empty enableJS registers getJavascriptInterface under NativeCall. Layout and view ids are
 * looked up by name at runtime. The page client hides the back arrow and divider while the start
 * URL loads and shows them for other pages, and the chrome client copies page titles into the
 * toolbar unless a title extra was given. Pause, resume, destroy and key events are passed on to
 * AgentWeb.
 */
package com.taltanix.lib.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.lib.device.ActivityRotationController;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class WebViewSimpleActivity extends Activity {

    protected AgentWeb mAgentWeb;
    public static final String WEB_URL = "url";
    public static final String WEB_TITLE = "title";
    public static final String WEB_ENABLE_JS = "enableJS";
    public static final String WEB_ORIENTATION = "orientation";

    private View mLineView;
    private ImageView mBackImageView;
    private TextView mTitleTextView;

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Exact string comparison with the url extra; a redirect or a trailing-slash variant
            // counts as another page and shows the back controls.
            if (url.equals(getUrl())) {
                pageNavigator(View.GONE);
            } else {
                pageNavigator(View.VISIBLE);
            }
        }
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            // onCreate nulls mTitleTextView when a title extra is present, so page titles never
            // overwrite it.
            if (mTitleTextView != null) {
                String shownTitle = title;
                // Titles over 10 characters keep their first 10 and gain three dots: a
                // 15-character title is shown as 13 characters.
                if (title.length() > 10) {
                    shownTitle = title.substring(0, 10).concat("...");
                }
                mTitleTextView.setText(shownTitle);
            }

        }
    };

    private MiddlewareWebChromeBase getMiddlewareWebChrome() {
        // An empty subclass, so the middleware adds no behaviour of its own.
        return new MiddlewareWebChromeBase() {
        };
    }

    private String getUrl() {
        return getIntent().getStringExtra(WEB_URL);
    }

    private void pageNavigator(int visibility) {
        mBackImageView.setVisibility(visibility);
        mLineView.setVisibility(visibility);
    }

    Activity getActivity() {
        return this;
    }

    /**
     * Subclasses override this to supply the object onCreate registers as NativeCall when the
     * enableJS extra is non-empty.
     */
    protected Object getJavascriptInterface() {
        return null;
    }

    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }

            @Override
            public IAgentWebSettings toSetting(WebView webView) {


                WebSettings mWebSettings = webView.getSettings();
                // The default user agent is read first so pages see it followed by ;LKCZ/Android.
                String ua = mWebSettings.getUserAgentString();
                mWebSettings.setJavaScriptEnabled(true);
                mWebSettings.setDomStorageEnabled(true);
                // 设置UA
                mWebSettings.setUserAgentString(ua + ";LKCZ/Android");
                mWebSettings.setAllowFileAccess(true);
                mWebSettings.setBuiltInZoomControls(true);
                mWebSettings.setSupportMultipleWindows(true);
                // LOAD_NO_CACHE skips the HTTP cache, so each load goes to the network.
                mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebSettings.setGeolocationEnabled(true);
                mWebSettings.setUseWideViewPort(true);// 加载进来的页面自适应手机屏幕
                mWebSettings.setLoadWithOverviewMode(false);
                mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                // setMixedContentMode exists from API 21, so older versions keep their default
                // handling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 不允许Https页面加载Http资源
                    mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                return this;
            }
        };
    }

    protected WebView getWebView() {
        return mAgentWeb.getWebCreator().getWebView();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getIdentifier returns 0 for a missing name, so the host app must ship activity_webview
        // and the container, toolbar_title, iv_back, view_line, iv_finish and iv_more ids or these
        // lookups fail.
        setContentView(getResources().getIdentifier("activity_webview", "layout", getPackageName()));
        LinearLayout mLinearLayout = findViewById(getResources().getIdentifier("container", "id", getPackageName()));
        mTitleTextView = findViewById(getResources().getIdentifier("toolbar_title", "id", getPackageName()));
        mBackImageView = findViewById(getResources().getIdentifier("iv_back", "id", getPackageName()));
        mLineView = findViewById(getResources().getIdentifier("view_line", "id", getPackageName()));
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back returns false when there is no page history to go back to, and the activity
                // then closes.
                if (!mAgentWeb.back()) {
                    getActivity().finish();
                }
            }
        });

        findViewById(getResources().getIdentifier("iv_finish", "id", getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        findViewById(getResources().getIdentifier("iv_more", "id", getPackageName())).setVisibility(View.GONE);
        // Back arrow and divider start hidden; onPageStarted sets their visibility from then on.
        pageNavigator(View.GONE);

        Intent intent = getIntent();
        String title = intent.getStringExtra(WEB_TITLE);

        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
            // Dropping the reference keeps the title extra from being replaced by onReceivedTitle.
            mTitleTextView = null;
        }

        String orientation = intent.getStringExtra(WEB_ORIENTATION);
        // Only landscape is forced; other values leave the orientation as the activity already has
        // it.
        if (!TextUtils.isEmpty(orientation) && orientation.equals("landscape")) {
            ActivityRotationController controller = new ActivityRotationController(this);
            if (controller.getActivityOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                controller.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        AgentWeb.CommonBuilder builder = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator();

        builder.setAgentWebWebSettings(getSettings());
        builder.setWebChromeClient(mWebChromeClient);
        builder.setWebViewClient(mWebViewClient);

        // The error layout is also looked up by name and is shown when the main frame fails to
        // load.
        int errorPageID = getResources().getIdentifier("agentweb_error_page", "layout", getPackageName());
        builder.setMainFrameErrorView(errorPageID, -1);

        builder.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK);
        builder.useMiddlewareWebChrome(getMiddlewareWebChrome())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl();

        AgentWeb.PreAgentWeb preAgentWeb = builder.createAgentWeb();
        // ready builds the WebView before go loads the url extra and returns the AgentWeb used by
        // every later call in this class.
        preAgentWeb.ready();
        mAgentWeb = preAgentWeb.go(getUrl());

        // Any non-empty value enables the bridge, including the string false.
        if (!TextUtils.isEmpty(intent.getStringExtra(WEB_ENABLE_JS))) {
            getWebView().addJavascriptInterface(getJavascriptInterface(), "NativeCall");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AgentWeb is released after the activity's own teardown, whereas onPause and onResume
        // call AgentWeb before super.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, such as back while the page has history; otherwise the
        // default handling runs.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }
}
