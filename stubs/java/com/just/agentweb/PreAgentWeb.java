// Stand-in for AgentWeb 4.0: a built AgentWeb that has not loaded a page yet.
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /**
     * A no-op here, unlike AgentWeb's setup step.
     */
    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null) agentWeb.getWebView().loadUrl(url);
        return agentWeb;
    }
}
