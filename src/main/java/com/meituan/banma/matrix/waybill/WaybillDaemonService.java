/*
 * An Android service that, when MatrixManager's config has tracking enabled, puts itself in the
 * foreground on creation and hands clients the binder of the WaybillIpcServer singleton.
 * isForeground records whether the foreground start happened, so onDestroy removes the
 * notification only in that case.
 */
package com.meituan.banma.matrix.waybill;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.meituan.banma.base.common.utils.ForegroundServiceHelper;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillDaemonService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in onCreate, and only when tracking is enabled; onDestroy reads it.
     */
    public boolean isForeground;

    public WaybillDaemonService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14688955)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14688955);
            return;
        }
        // A service is not in the foreground until onCreate promotes it.
        this.isForeground = false;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14271680)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14271680);
            return;
        }
        // super.onCreate runs before the tracking check, so the service is fully created before
        // ForegroundServiceHelper uses it.
        super.onCreate();
        // The tracking flag is read once, at creation; changing it later does not promote or
        // demote a running service.
        if (MatrixManager.getInstance().getConfig().isTrackingEnabled()) {
            ForegroundServiceHelper.startForegroundCompat(this);
            isForeground = true;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5522106)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5522106);
            return;
        }
        // Both conditions must hold: the service must have been promoted, and the device must run
        // API 26 (Oreo) or later.
        if (isForeground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0以上移除通知栏
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 3895057)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 3895057);
        }
        // Every bind returns the binder held by the WaybillIpcServer singleton, so all clients
        // talk to the same server object.
        return WaybillIpcServer.getInstance().getBinder();
    }
}
