/*
 * Holds process-wide navigation settings in static fields: an id, and minimum GPS time and
 * distance that both start at 2. It also holds one shared instance that is created lazily. Each
 * method first asks PatchProxy whether the hook handles the call under its numeric key. If so, it
 * dispatches there and skips its own body. The setters ignore empty ids and zero values, so the
 * previous setting stays.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import okhttp3.OkHttpClient;

public class NaviInfoManager {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it instead of the local body.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled in lazily by getInstance and shared by every caller in the process.
     */
    public static NaviInfoManager sInstance;
    public static String naviId = "";
    public static int gpsMinTime = 2;
    public static int gpsMinDistance = 2;

    public NaviInfoManager() {
    }

    public NaviInfoManager(Context context, String gatherUrl, OkHttpClient client, int cacheSize) {
        // The int is boxed so that it can travel in the Object array handed to the hook.
        Object[] args = {context, gatherUrl, client, new Integer(cacheSize)};
        ChangeQuickRedirect redirect = NaviInfoManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11453954)) {
            PatchProxy.accessDispatch(args, this, redirect, 11453954);
            return;
        }
    }

    public synchronized static void initGlobalInstance(Context context, String gatherUrl, OkHttpClient client, int cacheSize) {
    }

    public static NaviInfoManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = NaviInfoManager.changeQuickRedirect;
        // A patched getInstance returns whatever the hook gives and leaves sInstance untouched.
        if (PatchProxy.isSupport(args, null, redirect, 9085205)) {
            return (NaviInfoManager) PatchProxy.accessDispatch(args, null, redirect, 9085205);
        }
        // The outer test skips locking once the instance exists. The inner test stops two threads
        // that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (NaviInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new NaviInfoManager();
                }
            }
        }
        return sInstance;
    }

    @Deprecated
    public static void setNaviId(String id) {
        Object[] args = {id};
        ChangeQuickRedirect redirect = NaviInfoManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14709119)) {
            PatchProxy.accessDispatch(args, null, redirect, 14709119);
            return;
        }
        // A null or empty id keeps the old value, so naviId cannot be reset to empty through this
        // setter.
        if (!TextUtils.isEmpty(id)) {
            naviId = id;
        }
    }

    public static void setGpsMinTime(int gpsMinTime) {
        Object[] args = {new Integer(gpsMinTime)};
        ChangeQuickRedirect redirect = NaviInfoManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13645426)) {
            PatchProxy.accessDispatch(args, null, redirect, 13645426);
            return;
        }
        // Only zero is rejected; a negative value such as -1 is stored as given.
        if (gpsMinTime != 0) {
            NaviInfoManager.gpsMinTime = gpsMinTime;
        }
    }

    public static void setGpsMinDistance(int gpsMinDistance) {
        Object[] args = {new Integer(gpsMinDistance)};
        ChangeQuickRedirect redirect = NaviInfoManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3785578)) {
            PatchProxy.accessDispatch(args, null, redirect, 3785578);
            return;
        }
        // Same rule as the time setter: 0 keeps the current distance.
        if (gpsMinDistance != 0) {
            NaviInfoManager.gpsMinDistance = gpsMinDistance;
        }
    }
}
