/*
 * Binds IPCService once and keeps the returned MatrixIpcManager in a volatile field. init starts
 * the binding, the ServiceConnection callbacks set or clear the manager, and reportFeatureChanged
 * forwards a change only while the manager is set. Changes reported before onServiceConnected, or
 * after a disconnect, are dropped, so init must run first.
 */
package com.meituan.banma.matrix.ipc.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Binds IPCService (the daemon process) and forwards feature changes to it.
 */
public class MatrixIpcClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MatrixIPC";

    /**
     * This field is written by the connection callbacks and read by reporting threads, which is
     * why it is volatile.
     */
    public volatile MatrixIpcManager manager;
    /**
     * binding is true from a successful bindService until onServiceConnected. It stays false when
     * bindService returns false or throws, so a later init tries again.
     */
    public boolean binding;

    /**
     * The holder class creates the instance on the first getInstance call, and the JVM's class
     * initialisation makes that step thread-safe.
     */
    private static class Holder {
        public static final MatrixIpcClient INSTANCE = new MatrixIpcClient();
    }

    public static MatrixIpcClient getInstance() {
        return Holder.INSTANCE;
    }

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            manager = MatrixIpcManager.Stub.asInterface(service);
            binding = false;
            Logger2.info(TAG, "ipc service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            manager = null;
            Logger2.info(TAG, "ipc service disconnected");
        }
    };

    public void init(Context context) {
        Object[] patchArgs = {context};
        // When PatchProxy.isSupport is true, the call goes to accessDispatch and the body below is
        // skipped.
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 19850501)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 19850501);
            return;
        }
        // This check stops a second bind while one is pending or already connected.
        if (manager != null || binding) {
            return;
        }
        try {
            // The application context is used so the binding doesn't depend on the lifetime of the
            // caller's component.
            binding = context.getApplicationContext().bindService(new Intent(context, IPCService.class), connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
    }

    public boolean isConnected() {
        return manager != null;
    }

    public void reportFeatureChanged(String key, String dataType, String data, long ts) {
        Object[] patchArgs = {key, dataType, data, ts};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 19850502)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 19850502);
            return;
        }
        // The manager is read into a local once, so a disconnect between the null check and the
        // call can't null it mid-call.
        MatrixIpcManager current = manager;
        if (current == null) {
            return;
        }
        try {
            // The feature's value type goes as featureType and its JSON as state.
            current.onFeatureChanged(dataType, "", key, data, ts);
        } catch (RemoteException e) {
            Logger2.error(TAG, e);
        }
    }
}
