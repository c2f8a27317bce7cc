/* Stand-in for the AgentWeb library (not served here): the members the code calls, over android.webkit.WebView. */
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Builds one WebView in a FrameLayout that setAgentWebParent places in the given parent, with the
 * indicator and error layout stacked over the page. Calls run as with, the builder setters,
 * createAgentWeb, ready, then go; go without ready loads the page with no clients joined. In this
 * stub setSecurityType and setOpenOtherPageWays ignore their argument, and a link that is not
 * http(s) is offered to another app only after interceptUnkownUrl. The back key steps back through
 * the page's history and returns false once that history is empty.
 */
public class AgentWeb {
    /** STRICT_CHECK keeps only JS interface methods marked @JavascriptInterface, which WebView does itself. */
    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private ProgressBar indicator;
    private View errorView;
    private boolean interceptUnknownUrl;

    private AgentWeb(Activity activity) {
        this.activity = activity;
        this.webView = new WebView(activity);
        this.frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
    }

    public static CommonBuilder with(Activity activity) {
        return new CommonBuilder(new AgentWeb(activity));
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    void showErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /** A link that is not http(s): stays in the page unless the settings let another app open it, after asking. */
    boolean openOtherPage(final Uri uri) {
        String scheme = uri.getScheme();
        if (!interceptUnknownUrl || "http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        new AlertDialog.Builder(activity)
                .setMessage("是否打开其他应用？")
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return true;
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            webView.destroy();
        }
    }

    public static class CommonBuilder {
        private final AgentWeb agentWeb;
        private IAgentWebSettings settings;
        private android.webkit.WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private MiddlewareWebChromeBase middleware;

        CommonBuilder(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public CommonBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            parent.addView(agentWeb.frame, layoutParams);
            return this;
        }

        /** A thin progress bar over the top of the page while it loads. */
        public CommonBuilder useDefaultIndicator() {
            agentWeb.indicator = new ProgressBar(agentWeb.activity, null, android.R.attr.progressBarStyleHorizontal);
            agentWeb.frame.addView(agentWeb.indicator, new FrameLayout.LayoutParams(-1, 6));
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilder setWebChromeClient(android.webkit.WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** The layout shown over the page when its main frame fails to load. */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            agentWeb.errorView = LayoutInflater.from(agentWeb.activity).inflate(layoutRes, agentWeb.frame, false);
            agentWeb.errorView.setVisibility(View.GONE);
            agentWeb.frame.addView(agentWeb.errorView);
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType securityType) {
            return this;
        }

        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            this.middleware = middleware;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            agentWeb.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(this);
        }
    }

    public static class PreAgentWeb {
        private final CommonBuilder builder;

        PreAgentWeb(CommonBuilder builder) {
            this.builder = builder;
        }

        /** Applies the settings and joins the clients: indicator, then middleware, then the page's own. */
        public PreAgentWeb ready() {
            final AgentWeb agentWeb = builder.agentWeb;
            if (builder.settings != null) {
                builder.settings.toSetting(agentWeb.webView);
                if (builder.settings instanceof AbsAgentWebSettings) {
                    ((AbsAgentWebSettings) builder.settings).bindAgentWebSupport(agentWeb);
                }
            }
            WebViewClient client = builder.webViewClient != null ? builder.webViewClient : new WebViewClient();
            client.agentWeb = agentWeb;
            agentWeb.webView.setWebViewClient(client);
            MiddlewareWebChromeBase chrome = builder.middleware != null ? builder.middleware : new MiddlewareWebChromeBase();
            chrome.next = builder.webChromeClient;
            MiddlewareWebChromeBase indicatorChrome = new MiddlewareWebChromeBase() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (agentWeb.indicator != null) {
                        agentWeb.indicator.setProgress(newProgress);
                        agentWeb.indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            };
            indicatorChrome.next = chrome;
            agentWeb.webView.setWebChromeClient(indicatorChrome);
            return this;
        }

        public AgentWeb go(String url) {
            builder.agentWeb.webView.loadUrl(url);
            return builder.agentWeb;
        }
    }
}
