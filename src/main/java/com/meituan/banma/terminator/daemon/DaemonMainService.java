/*
 * A second foreground service that only logs the action of each intent it receives. It enters the
 * foreground state at creation and again on each start command, and returns whatever BaseService
 * returns for a start. The action string carries no behaviour here; it is read only for the log
 * line.
 */
package com.meituan.banma.terminator.daemon;

import android.content.Context;
import android.content.Intent;

import com.meituan.banma.base.common.utils.ForegroundServiceHelper;
import com.meituan.banma.terminator.common.service.BaseService;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 守护进程主服务
 */
public class DaemonMainService extends BaseService {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 以指定 action 启动服务
     */
    public static void startWithAction(Context context, String action) {
        if (PatchProxy.isSupport(new Object[]{context, action}, null, changeQuickRedirect, 5470815)) {
            PatchProxy.accessDispatch(new Object[]{context, action}, null, changeQuickRedirect, 5470815);
            return;
        }
        // Explicit intent for this class; handleIntent only logs the action.
        Intent intent = new Intent(context, DaemonMainService.class);
        intent.setAction(action);
        ForegroundServiceHelper.startServiceCompat(context, intent);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16711398)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16711398);
            return;
        }
        super.onCreate();
        // The foreground state is entered at creation, before any start command is handled.
        ForegroundServiceHelper.startForegroundCompat(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, 4975276)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, 4975276)).intValue();
        }
        // This is repeated on every start command, not just at creation, so a start delivered to
        // an instance that is already running calls it again.
        ForegroundServiceHelper.startForegroundCompat(this);
        handleIntent(intent);
        // Restart behaviour is whatever BaseService returns, unlike DaemonService, which picks
        // START_STICKY or START_NOT_STICKY itself.
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 12116545)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 12116545);
            return;
        }
        // A null intent ends handling before getAction would throw.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        LogUtils2.info("DaemonMainService", "ACTION:" + action);

        "ACTION_START".equals(action);
    }
}
