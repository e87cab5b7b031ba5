/*
 * Tells in-process listeners when the app moves between foreground and background, across all of
 * its processes. In the main process, startMonitoring posts a LifecycleInitTask.
 * observeProcessLifecycle hooks ProcessLifecycleOwner: each start or stop stores the flag in
 * DataBoardCore, broadcasts it within the package and notifies local listeners. Other processes
 * register a receiver for that broadcast and only notify their own listeners. The registered flag
 * makes startMonitoring act once per instance.
 */
package com.meituan.banma.csi.base;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.databoard.DataBoardCore;

import java.util.HashSet;

public class CsiProcessLifecycleModel {
    private static final String TAG = "CsiProcessLifecycleModel";
    /**
     * Serves both as the DataBoardCore key and as the broadcast extra name.
     */
    private static final String KEY_IS_FOREGROUND = "CSI_FLAG_IS_FOREGROUND";
    private static final String EVENT_FOREGROUND_CHANGE = "CSI_EVENT_FOREGROUND_CHANGE";

    public static final CsiProcessLifecycleModel INSTANCE = new CsiProcessLifecycleModel();
    /**
     * Set before any work is done, so later startMonitoring calls return at once.
     */
    public boolean registered = false;
    /**
     * A HashSet, so adding the same listener twice keeps one entry; every access synchronizes on
     * the set itself.
     */
    public HashSet<LifecycleListener> listeners;

    public CsiProcessLifecycleModel(){
        listeners = new HashSet<>();
    }

    public static CsiProcessLifecycleModel getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the value last stored by the main-process observer, or false when nothing has been
     * stored.
     */
    public boolean isForeground() {
        return DataBoardCore.getInstance().getBoolean(KEY_IS_FOREGROUND, false);
    }

    public void addListener(LifecycleListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(LifecycleListener listener) {
        if (listener == null){
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void startMonitoring(final Application application) {
        if (registered){
            return;
        }
        registered = true;
        // The main process observes the process lifecycle and broadcasts changes; other processes listen for them.
        if (ProcessUtils2.isMainProcess(application)) {
            ThreadUtils.post(new LifecycleInitTask(this, application));
        } else {
            application.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The action is checked again inside onReceive; a missing extra is treated as
                    // background.
                    if (intent != null && EVENT_FOREGROUND_CHANGE.equals(intent.getAction())) {
                        notifyForegroundChange(intent.getBooleanExtra(KEY_IS_FOREGROUND, false));
                    }
                }
            }, new IntentFilter(EVENT_FOREGROUND_CHANGE));
        }
    }

    private void observeProcessLifecycle(final Application application) {
        // The wrapped listener is what turns ProcessLifecycleOwner's ON_START and ON_STOP into the
        // broadcast, the stored flag and the local notification.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleOwner(new LifecycleListener() {
            @Override
            public void onForeground() {
                Logger2.info(TAG, "onForeground");
                DataBoardCore.getInstance().putLocal(KEY_IS_FOREGROUND, true);
                Intent intent = new Intent(EVENT_FOREGROUND_CHANGE);
                intent.putExtra(KEY_IS_FOREGROUND, true);
                // setPackage limits delivery to receivers of this app's package, including its
                // other processes.
                intent.setPackage(application.getPackageName());
                application.sendBroadcast(intent);
                // The main process registers no receiver, so this direct call is its only
                // notification.
                notifyForegroundChange(true);
            }

            @Override
            public void onBackground() {
                Logger2.info(TAG, "onBackground");
                DataBoardCore.getInstance().putLocal(KEY_IS_FOREGROUND, false);
                Intent intent = new Intent(EVENT_FOREGROUND_CHANGE);
                intent.putExtra(KEY_IS_FOREGROUND, false);
                intent.setPackage(application.getPackageName());
                application.sendBroadcast(intent);
                notifyForegroundChange(false);
            }
        }));
    }

    /**
     * Listeners run while the set's lock is held; an exception from one is logged and the rest
     * still run.
     */
    private void notifyForegroundChange(boolean isForeground) {
        synchronized (listeners) {
            for (LifecycleListener listener : listeners) {
                if (listener == null)
                    continue;
                try {
                    if (isForeground) {
                        listener.onForeground();
                    } else {
                        listener.onBackground();
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, e);
                }
            }
        }
    }

    /**
     * Static entry to the private observeProcessLifecycle.
     */
    public static void observeLifecycle(CsiProcessLifecycleModel model, Application application) {
        model.observeProcessLifecycle(application);
    }

    public interface LifecycleListener{
        void onForeground();
        void onBackground();
    }

    /**
     * Adapts lifecycle events to a LifecycleListener: ProcessLifecycleOwner sends ON_START when
     * the first activity starts and ON_STOP shortly after the last one stops, while ON_CREATE only
     * logs.
     */
    static class LifecycleOwner implements LifecycleObserver {
        public LifecycleListener listener;

        public LifecycleOwner(LifecycleListener listener) {
            this.listener = listener;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            Logger2.info(TAG, "onMainProcessCreate");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            if (listener != null) {
                listener.onForeground();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            if (listener != null) {
                listener.onBackground();
            }
        }
    }

}
