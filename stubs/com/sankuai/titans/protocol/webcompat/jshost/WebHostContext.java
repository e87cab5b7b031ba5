// Stand-in for the Titans web container (com.sankuai.titans.protocol.webcompat.jshost.WebHostContext): what a web host knows of itself.
package com.sankuai.titans.protocol.webcompat.jshost;

public interface WebHostContext {
    HostInfo getHostInfo();

    WebHostViewProvider getViewProvider();

    /** The host app's own values. */
    interface HostInfo {
        String getUserAgent();
    }
}
