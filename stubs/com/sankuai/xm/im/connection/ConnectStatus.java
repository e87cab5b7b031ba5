// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the IM connection's states.
package com.sankuai.xm.im.connection;

public enum ConnectStatus {
    NONE_NET, CONNECTING, CONNECTED, DISCONNECTED, AUTH_FAILURE, KICKOFF, LOGOFF
}
