/* Stand-in for the AgentWeb library (not served here): the members the code calls, over android.webkit.WebView. */
package com.just.agentweb;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {
    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
