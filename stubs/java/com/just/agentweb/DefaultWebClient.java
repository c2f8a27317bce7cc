/* Stand-in for the AgentWeb library (not served here): the members the code calls, over android.webkit.WebView. */
package com.just.agentweb;

public class DefaultWebClient {
    /** What a link to another app does: ask first. */
    public enum OpenOtherPageWays {
        ASK
    }
}
