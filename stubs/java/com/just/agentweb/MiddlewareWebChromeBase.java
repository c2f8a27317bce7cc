/* Stand-in for the AgentWeb library (not served here): the members the code calls, over android.webkit.WebView. */
package com.just.agentweb;

import android.webkit.WebView;

/** A chrome client that sees each call first and hands it on to the next one. */
public class MiddlewareWebChromeBase extends WebChromeClient {
    android.webkit.WebChromeClient next;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (next != null) {
            next.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (next != null) {
            next.onReceivedTitle(view, title);
        }
    }
}
