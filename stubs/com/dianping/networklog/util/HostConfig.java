// Stand-in for the Logan SDK's upload host settings (com.dianping.networklog.util.HostConfig): the hosts the
// SDK's remote config gives for uploads; there is none here, so the client's own hosts stand.
package com.dianping.networklog.util;

public class HostConfig {
    public static String getProdHost() {
        return null;
    }

    public static String getTestHost() {
        return null;
    }
}
