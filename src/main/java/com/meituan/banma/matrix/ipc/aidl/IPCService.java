/*
 * Bound service whose binder relays feature changes to registered remote listeners and stores a
 * provider for main-process data. A client registers an IArrivedListener, and each
 * onFeatureChanged call on the binder is broadcast to all registered listeners under a lock.
 * Storing the provider and answering data lookups both depend on IPC_DATA_PROVIDER_SWITCH, and
 * dataProvider is static, so every instance in the process shares it.
 */
package com.meituan.banma.matrix.ipc.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 提供特征监听器注册方法，特征数据获取方法
 */
public class IPCService extends Service {
    /**
     * RemoteCallbackList drops listeners whose process dies and matches them by binder, so a
     * listener that comes back through IPC as a new proxy can still be unregistered.
     */
    public RemoteCallbackList<IArrivedListener> listeners = new RemoteCallbackList<>();
    public Lock lock = new ReentrantLock();
    public static IMainProcessDataProvider dataProvider;
    public Binder binder = new MatrixIpcManager.Stub(){
        @Override
        public void onFeatureChanged(String featureType, String sceneType, String key, String state, long ts) throws RemoteException {
            // The lock serialises broadcasts because RemoteCallbackList allows only one
            // beginBroadcast at a time, and binder calls can arrive on several threads.
            lock.lock();
            try {
                int count = listeners.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    try {
                        listeners.getBroadcastItem(i).onFeatureChanged(featureType, sceneType, key, state, ts);
                    } catch (RemoteException | RuntimeException e) {
                        // Catching per listener lets a dead or failing listener be skipped while
                        // the rest still receive the event.
                        Logger2.verbose("MatrixIPC",Log.getStackTraceString(e));
                    }
                }
                listeners.finishBroadcast();
            }catch (Exception e){
                Logger2.verbose("MatrixIPC",Log.getStackTraceString(e));
            }finally {
                lock.unlock();
            }
        }

        @Override
        public void registListener(IArrivedListener listener) throws RemoteException {
            listeners.register(listener);
        }

        @Override
        public void unRegistListener(IArrivedListener listener) throws RemoteException {
            listeners.unregister(listener);
        }

        @Override
        public void setMainProcessDataProvider(IMainProcessDataProvider provider) throws RemoteException {
            // With the switch off the new provider is ignored, and any provider stored earlier
            // stays in place.
            if(IoTEngineConfig.IPC_DATA_PROVIDER_SWITCH != 1){
                return;
            }
            dataProvider = provider;
        }
         //其他进程从当前进程获取数据（位于当前进程）
        @Override
        public String getDaemonProcessData(String key, String defaultValue) throws RemoteException {
            //开关开启且key非空时返回测试数据，否则返回默认值
            if(IoTEngineConfig.IPC_DATA_PROVIDER_SWITCH == 1 && !TextUtils.isEmpty(key)){
                return "daemon process test data";
            }
            // Reached when the switch is off or key is null or empty; for example, key "" with
            // default "d" returns "d".
            Logger2.verbose("MatrixIPC","IPC_DATA_PROVIDER_SWITCH:" + IoTEngineConfig.IPC_DATA_PROVIDER_SWITCH + ",key:" + key);
            return defaultValue;
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
