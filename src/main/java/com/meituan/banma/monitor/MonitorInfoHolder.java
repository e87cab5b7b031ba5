/*
 * Forwards monitor info requests to a provider set at runtime, through a single instance created
 * when the class loads. BaseMonitorManager.setInfoProvider installs the provider, and every getter
 * calls it directly. A getter used before a provider is set therefore throws NullPointerException.
 * getTimeSeconds derives seconds from the provider's millisecond clock.
 */
package com.meituan.banma.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorInfoHolder implements MonitorInfoProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    public static MonitorInfoHolder instance = new MonitorInfoHolder();
    /**
     * Each setProvider call replaces it, and later getters use the new provider.
     */
    public MonitorInfoProvider provider;

    public static MonitorInfoHolder getInstance() {
        return instance;
    }

    public void setProvider(MonitorInfoProvider provider) {
        this.provider = provider;
    }

    public int getTimeSeconds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5122066)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5122066);
        }
        // Integer division drops the remainder, e.g. 12999 ms gives 12, and the result is then
        // narrowed to int.
        return (int) (provider.getTimeMillis() / 1000);
    }

    @Override
    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11524983)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11524983);
        }
        return provider.getDeviceId();
    }

    @Override
    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14084840)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14084840);
        }
        return provider.getUserId();
    }

    @Override
    public String getAppVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12057057)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12057057);
        }
        return provider.getAppVersion();
    }

    @Override
    public int getVersionCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14619381)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14619381);
        }
        return provider.getVersionCode();
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15030045)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15030045);
        }
        return provider.getChannel();
    }

    @Override
    public String getToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1023389)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1023389);
        }
        return provider.getToken();
    }

    @Override
    public long getTimeMillis() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12906152)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12906152);
        }
        // Also feeds BaseMonitorManager's hour-of-day lookup.
        return provider.getTimeMillis();
    }

    @Override
    public int getNetworkType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3651938)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3651938);
        }
        return provider.getNetworkType();
    }
}
