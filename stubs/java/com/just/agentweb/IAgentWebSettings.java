/* Stand-in for the AgentWeb library (not served here): the members the code calls, over android.webkit.WebView. */
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);
}
