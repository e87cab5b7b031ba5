// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the IM client and its listener types.
package com.sankuai.xm.im;

import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.entry.Session;

import java.util.List;

public class IMClient {
    private static final IMClient INSTANCE = new IMClient();
    /** Signed-in IM user id; 0 while nobody is signed in. */
    private volatile long uid;

    public static IMClient getInstance() {
        return INSTANCE;
    }

    public long getUid() {
        return uid;
    }

    public interface ConnectListener {
        void onStatusChanged(ConnectStatus status);

        void onConnected(long uid, String xmToken, String alToken, String businessInfo);

        void onAuthError(int resCode);

        void onLogoff(boolean force);

        void onKickedOut(long timestamp, int reason);
    }

    public interface SessionChangeListener {
        void onSessionChanged(List<Session> list);

        void onSessionDeleted(List<Session> list);
    }

    public interface ReceiveMessageListener {
        void onReceived(List<IMMessage> list, boolean hasNew);
    }
}
