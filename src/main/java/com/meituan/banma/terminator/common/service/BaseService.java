/*
 * Base for the app's services. A null binder means the service cannot be bound, and shutdown stops
 * it.
 */
package com.meituan.banma.terminator.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 服务基类：不提供绑定，shutdown 结束服务自身
 */
public class BaseService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IBinder onBind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 4151001)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 4151001);
        }
        // Returning null tells the system there is no interface to bind to.
        return null;
    }

    /**
     * 结束服务
     */
    public void shutdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4151002)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4151002);
            return;
        }
        // stopSelf() without a start id stops the service even if later start requests are still
        // pending.
        stopSelf();
    }
}
