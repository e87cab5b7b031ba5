/*
 * Supplies the monitor library's MonitorInfoProvider interface. That interface shares this class's
 * simple name, so it is written fully qualified. The token and app version come from AppStore, the
 * time comes from SntpClock, and the remaining getters return fixed values. Every getter except
 * getNetworkType and getVersionCode first lets PatchProxy dispatch to a replacement through
 * changeQuickRedirect.
 */
package com.meituan.banma.terminator.monitor;

import com.meituan.android.time.SntpClock;
import com.meituan.banma.terminator.AppStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorInfoProvider implements com.meituan.banma.monitor.MonitorInfoProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4083255)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4083255);
        }
        // The token is the user id stored in AppStore, read again on each call.
        return AppStore.getUserId();
    }

    @Override
    public long getTimeMillis() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6898281)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6898281);
        }
        // Monitor timestamps come from SntpClock rather than from System.currentTimeMillis.
        return SntpClock.currentTimeMillis();
    }

    @Override
    public String getAppVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6351156)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6351156);
        }
        // Appending an empty string converts whatever getUserOrgCityId returns into its String
        // form.
        return AppStore.getUserOrgCityId() + "";
    }

    @Override
    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6036942)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6036942);
        }
        return "https://delivery-api.example";
    }

    @Override
    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15042017)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15042017);
        }
        return "";
    }

    @Override
    public int getNetworkType() {
        // This getter has no PatchProxy guard, so unlike most getters here its value cannot be
        // redirected.
        return 359;
    }

    @Override
    public int getVersionCode() {
        // This getter also has no PatchProxy guard.
        return 359;
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15673714)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15673714);
        }
        return "2.1.4.378";
    }
}
