/*
 * Keeps one shared manager that builds location sources from a config value and then starts, stops
 * or destroys them. loadLocators refills the manager's own list with a system GPS locator plus one
 * more locator chosen by config, and returns that same list. When repeat optimization is enabled,
 * the extra locator's callback is wrapped so each fix goes to the caller and then to the repeat
 * optimizer, using the listener set through setOptimizeListener. The start, stop and destroy
 * methods act on whatever list the caller passes in.
 */
package com.meituan.banma.terminator.locate;

import android.content.Context;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.data.LocateConfigManager;
import com.meituan.banma.terminator.locate.monitor.LocationMonitor;
import com.meituan.banma.terminator.locate.optimize.LocationRepeatOptimizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Locate Manager
 */

public class LocateManager {

    /**
     * Owned and reused by the manager: loadLocators clears and refills this same object and
     * returns it, so a later loadLocators call changes a list a caller already holds.
     */
    public ArrayList<Locator> locators;
    public boolean started;
    public int timeout;
    public int retryCount;
    public int mode;
    public int state;
    public String bizId;
    public String bizToken;
    public String tag;
    public int priority;
    public int maxRecords;
    public int count;
    /**
     * Read on every optimized fix rather than captured when the wrapper is built, so setting it
     * after loadLocators still takes effect; it stays null until set.
     */
    public LocationRepeatOptimizer.RepeatCallback optimizeListener;

    public String getBizId() {
        return bizId;
    }

    public String getBizToken() {
        return bizToken;
    }

    private LocateManager() {
        locators = new ArrayList<>();
        started = false;
        timeout = 30;
        retryCount = 10;
        mode = 0;
        state = 0;
        priority = 1;
        maxRecords = 100;
        count = 0;
    }

    /**
     * The JVM initialises this holder on its first access in getInstance, giving one lazily
     * created instance without explicit locking.
     */
    private static class InstanceHolder {
        public static final LocateManager INSTANCE = new LocateManager();

        public static LocateManager getInstance() {
            return INSTANCE;
        }
    }

    public static LocateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * A null token is stored as an empty string, while bizId is kept exactly as given, null
     * included; returns this for chaining.
     */
    public LocateManager withBizInfo(String bizId, String bizToken) {
        this.bizId = bizId;
        if (bizToken == null) {
            this.bizToken = "";
        } else {
            this.bizToken = bizToken;
        }

        return this;
    }

    public LocateManager withBizInfoAndTag(String bizId, String bizToken, String tag) {
        withBizInfo(bizId, bizToken);

        this.tag = tag;

        return this;
    }

    /**
     * An exception from one locator is logged and the loop goes on, so the remaining locators
     * still start; a null or empty list does nothing.
     */
    public void startOnce(List<Locator> locators) {
        if (locators != null && locators.size() > 0) {
            for (Locator locator : locators) {
                try {
                    locator.startOnce();
                } catch (Exception e) {
                    Logger2.error("LocateManager", "startOnceLocation()" + e.getMessage());
                }

            }
        }
    }

    public void startInterval(List<Locator> locators ,long intervalTime, long intervalDistance) {
        // Lower bounds only: (1000, 10) is passed on as (5000, 10), while (8000, 2) becomes (8000,
        // 5).
        intervalTime = intervalTime < 5000 ? 5000 : intervalTime;
        intervalDistance = intervalDistance < 5 ? 5 : intervalDistance;

        if (locators != null && locators.size() > 0) {
            for (Locator locator: locators) {
                locator.startInterval(intervalTime, intervalDistance);
            }
        }

        // These run even for a null or empty list; unlike startOnce there is no try/catch, so an
        // exception from a locator skips both steps.
        reportLocatorType();

        LocationRepeatOptimizer.reset();

    }

    public void stopLocation(List<Locator> locators) {
        if (locators != null && locators.size() > 0) {
            for (Locator locator: locators) {
               locator.stop();
            }
        }
    }

    /**
     * If the list passed in is the one returned by loadLocators, clearing it also empties the
     * manager's own list.
     */
    public void destroyLocators(List<Locator> locators) {
        if (locators != null && locators.size() > 0) {
            for (Locator locator: locators) {
                locator.destroy();
            }

            locators.clear();
        }
    }

    /**
     * "gps" is always marked, then one more label by config: 1 gives tencent, 0 gives gaode, any
     * other value gives meituan.
     */
    private void reportLocatorType() {
        LocationMonitor.getInstance().markTime("gps");

        int config = LocateConfigManager.getInstance().getConfig().useTencentLocateService;
        if (config == 1) {
            LocationMonitor.getInstance().markTime("tencent");
        } else if (config == 0){
            LocationMonitor.getInstance().markTime("gaode");
        } else {
            LocationMonitor.getInstance().markTime("meituan");
        }
    }

    /**
     * Reads the config value at call time and passes isBatteryFirst as false.
     */
    public ArrayList<Locator> loadLocators(Context context, Locator.LocationCallback locationCallback) {
        int config = LocateConfigManager.getInstance().getConfig().useTencentLocateService;
        return loadLocators(context, config,false, locationCallback);
    }

    public ArrayList<Locator> loadLocators(Context context, int config, boolean isBatteryFirst,
                                           final Locator.LocationCallback callback) {
        // Clearing first stops repeated calls from piling up duplicate locators.
        locators.clear();

        Locator systemLocator = LocatorFactory.createLocator(0, callback, context.getApplicationContext());
        if (systemLocator != null) {
            locators.add(systemLocator);
        }

        Logger2.info("LocateManager", "loadConfigFromServer getLocateServices：" + config);

        // Every value except 2, including 0 and 1, leads to factory type 3; only 2 leads to type
        // 2.
        if (config != 2) {
            Locator.LocationCallback locationCallback = callback;
            if (LocateRepeatConfig.isRepeatOptimizeEnabled()) {
                // 打开优化定位的开关
                Logger2.info("LocateManager", "useRepeatOptimize");
                // The caller receives the raw fix before the optimizer runs, and optimizeLocation
                // catches its own errors, so the caller still gets every fix.
                locationCallback = new Locator.LocationCallback() {
                    @Override
                    public void onLocated(LocationInfo locationInfo) {
                        // 取原生位置
                        callback.onLocated(locationInfo);
                        // 重复定位优化
                        optimizeLocation(locationInfo);
                    }
                };
            }
            Locator mtLocator = LocatorFactory.createLocator(
                    3, locationCallback, context.getApplicationContext());
            if (mtLocator != null) {
                locators.add(mtLocator);
            }
        } else {
            // The type 2 locator gets the caller's callback unwrapped, so repeat optimization
            // never applies on this path.
            Locator tencentLocator = LocatorFactory.createLocator(2,
                        callback, context.getApplicationContext());
            if (tencentLocator != null) {
                locators.add(tencentLocator);
            }
        }

        return locators;
    }

    public void setOptimizeListener(LocationRepeatOptimizer.RepeatCallback repeatCallback) {
        optimizeListener = repeatCallback;
    }

    /**
     * Errors are logged and not rethrown, so they cannot break the location callback; if
     * checkRepeat throws, reportRebootDistance is skipped for that fix.
     */
    private void optimizeLocation(LocationInfo locationinfo) {
        try {
            LocationRepeatOptimizer.checkRepeat(locationinfo, optimizeListener);
            // 上报重生距离
            LocationRepeatOptimizer.reportRebootDistance(locationinfo);
        } catch (Exception e) {
            Logger2.error("LocateManager", "optimize err: " + e.getMessage());
        }
    }
}
