// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.ui), written from the app's calls: the UI's services (none),
// its connection check and the signed-in user's display name.
package com.sankuai.xm.ui;

import com.sankuai.xm.base.service.ServiceException;
import com.sankuai.xm.im.IMClient;

public class UiServiceManager {
    private static final UiServiceManager INSTANCE = new UiServiceManager();
    private volatile String nickName;

    public static UiServiceManager getInstance() {
        return INSTANCE;
    }

    /** The UI service of that type: none is registered here (the SDK's UI services aren't rebuilt), so null. */
    public <T> T getService(Class<T> type) throws ServiceException {
        return null;
    }

    /** Whether the IM client is connected. */
    public boolean f() {
        return IMClient.getInstance().getConnectStatus() == com.sankuai.xm.im.connection.ConnectStatus.CONNECTED;
    }

    /** Sets the signed-in user's display name. */
    public void a(String name) {
        nickName = name;
    }

    public String getNickName() {
        return nickName;
    }
}
