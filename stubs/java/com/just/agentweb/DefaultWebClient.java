/* Stand-in for the AgentWeb library (not served here): the members the code calls, over android.webkit.WebView. */
package com.just.agentweb;

public class DefaultWebClient {
    /** What a link to another app does: open it directly, ask first, or stay. */
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
