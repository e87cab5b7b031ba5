// Stand-in for the Lx statistics SDK's SessionBeanManager (com.meituan.android.common.statistics.session):
// tells whether the Mi push mark must be cleared, which it must once a session other than the last one
// seen is current.
package com.meituan.android.common.statistics.session;

public class SessionBeanManager {

    private static SessionBean lastSession;

    public static synchronized boolean resetMiPush(SessionBean currentSession) {
        if (currentSession == null || currentSession == lastSession) {
            return false;
        }
        boolean newSession = lastSession != null;
        lastSession = currentSession;
        return newSession;
    }
}
