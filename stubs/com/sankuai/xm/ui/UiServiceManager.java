// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.ui), written from the app's calls: the UI's service table,
// its connection check and the signed-in user's display name.
package com.sankuai.xm.ui;

import com.sankuai.xm.base.service.ServiceException;
import com.sankuai.xm.im.IMClient;

import java.util.HashMap;
import java.util.Map;

public class UiServiceManager {
    private static final UiServiceManager INSTANCE = new UiServiceManager();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private volatile String nickName;

    public static UiServiceManager getInstance() {
        return INSTANCE;
    }

    /** The registered service of that type, or null; the SDK throws when its table is not ready. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> type) throws ServiceException {
        return (T) services.get(type);
    }

    public synchronized <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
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
