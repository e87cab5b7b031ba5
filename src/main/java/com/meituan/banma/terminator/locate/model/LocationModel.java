/*
 * Ties the app's locators to the location history and to callers that want updates. The
 * constructor makes sure LocateManager has business info, then loads the locators with one shared
 * callback. That callback saves each fix through LocationDataBridge, passes it to the
 * constructor's listener, then passes it to every registered listener. Extra listeners are held
 * weakly and keyed by class name, and each addListener also starts a single locate request.
 * destroy stops locating, clears the listeners and destroys the locators.
 */
package com.meituan.banma.terminator.locate.model;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.terminator.AppInfo2;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.locate.LocateManager;
import com.meituan.banma.terminator.locate.Locator;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LocationModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    public ArrayList<Locator> locations;
    /**
     * Keyed by the listener's class name, so a second listener of the same class replaces the
     * first. The WeakReference does not keep a listener alive after its owner drops it.
     */
    public Map<String, WeakReference<Locator.LocationCallback>> listeners;

    public LocationModel(Locator.LocationCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 14985433)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 14985433);
            return;
        }
        locations = new ArrayList<>();
        listeners = new HashMap<>();
        context = MainApplication.getInstance();

        // Business info is set only when no biz id is present yet, so an existing setup is not
        // overwritten.
        if (TextUtils.isEmpty(LocateManager.getInstance().getBizId())) {
            LocateManager.getInstance().withBizInfoAndTag(AppInfo2.getChannel(), AppStore.getUserId(), AppStore.getBmUserId());
        }

        locations.clear();
        // Each fix is saved before anyone is told, so listeners that read LocationDataBridge
        // already see it. The constructor's listener is captured here and called on every fix, so
        // it must not be null.
        locations = LocateManager.getInstance().loadLocators(context, new Locator.LocationCallback() {
            @Override
            public void onLocated(LocationInfo info) {
                LogUtils2.info("LocationService", "locationService onLocationChanged");
                LocationDataBridge.saveLocation(info);
                listener.onLocated(info);
                notifyListeners(info);
            }
        });
    }

    public void startLocating(long second, long meter) {
        if (PatchProxy.isSupport(new Object[]{new Long(second), new Long(meter)}, this, changeQuickRedirect, 16161118)) {
            PatchProxy.accessDispatch(new Object[]{new Long(second), new Long(meter)}, this, changeQuickRedirect, 16161118);
            return;
        }
        // The arguments go unchanged to LocateManager together with this model's locators for
        // continuous locating.
        LocateManager.getInstance().startInterval(locations, second, meter);
    }

    public void stopLocating() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1011871)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1011871);
            return;
        }
        LocateManager.getInstance().stopLocation(locations);
    }

    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5043900)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5043900);
            return;
        }
        // Requests a single fix; its result reaches listeners through the shared callback set up
        // in the constructor.
        LocateManager.getInstance().startOnce(locations);
    }

    public void addListener(Locator.LocationCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 6205637)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 6205637);
            return;
        }
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        synchronized (listeners) {
            if (listeners == null) {
                listeners = new HashMap<>();
            }
            // register runs while the lock is held. notifyListeners takes the same monitor, which
            // is reentrant on this thread.
            listeners.put(listener.getClass().getName(), new WeakReference<>(listener));
            register();
        }
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4648222)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4648222);
            return;
        }
        // Locating stops first; then listeners are cleared, and only then are the locators passed
        // to destroyLocators.
        stopLocating();
        if (listeners != null) {
            synchronized (listeners) {
                if (listeners != null) {
                    listeners.clear();
                }
            }
        }
        LocateManager.getInstance().destroyLocators(locations);
        LogUtils2.info("LocationService", " locationService model destroyed");
    }

    private void notifyListeners(LocationInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 13555011)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 13555011);
            return;
        }
        if (listeners == null) {
            return;
        }
        synchronized (listeners) {
            if (listeners == null) {
                return;
            }
            // Iterating a copy lets callbacks add listeners without disturbing the loop. A
            // listener added that way gets a new WeakReference that is not in this copy, so it
            // survives the removal below.
            Set<WeakReference<Locator.LocationCallback>> callbacks = new HashSet<WeakReference<Locator.LocationCallback>>(listeners.values());
            if (callbacks.size() > 0) {
                for (WeakReference<Locator.LocationCallback> callback : callbacks) {
                    Locator.LocationCallback locationCallback = callback.get();
                    // A reference whose listener has been collected returns null and is skipped.
                    if (null != locationCallback) {
                        locationCallback.onLocated(info);
                    }
                }
                // 通知一次后清空监听
                if (listeners != null) {
                    // Listeners are one-shot. After any delivery all in the snapshot, including
                    // collected ones, are removed and must be added again through addListener.
                    listeners.values().removeAll(callbacks);
                }
            }
        }
    }

}
