// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: changed extension properties of sessions.
package com.sankuai.xm.im.session.listener;

import java.util.Map;

public class SessionExtensionEvent {
    private final Map<String, Object> sessionExtensions;

    public SessionExtensionEvent(Map<String, Object> sessionExtensions) {
        this.sessionExtensions = sessionExtensions;
    }

    public Map<String, Object> getSessionExtensions() {
        return sessionExtensions;
    }
}
