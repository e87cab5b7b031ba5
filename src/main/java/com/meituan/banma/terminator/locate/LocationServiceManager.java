/*
 * Runs location collection in the daemon process and relays results to the app's other processes.
 * A process-wide singleton picks its role on construction: in the daemon it builds a LocationModel
 * whose callback feeds saveLocation, installs the report strategy and restarts locating when the
 * repeat optimizer fires; elsewhere it registers a receiver that turns the daemon's one-shot
 * broadcast into a bus event on the main thread. saveLocation keeps near-duplicate fixes out of
 * lastLocation and reporting, yet still posts every fix to the bus, the monitor and an app
 * broadcast. daemonState links startOnceLocation to the report strategy, marking that one report
 * is owed.
 */
package com.meituan.banma.terminator.locate;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.terminator.AppInfo2;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.daemon.DaemonHelper;
import com.meituan.banma.terminator.locate.Locator.LocationCallback;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.model.LocationDataBridge;
import com.meituan.banma.terminator.locate.model.LocationModel;
import com.meituan.banma.terminator.locate.monitor.LocationMonitor;
import com.meituan.banma.terminator.locate.optimize.LocationRepeatOptimizer;
import com.meituan.banma.terminator.locate.report.LocationReportManager;
import com.meituan.banma.terminator.locate.data.LocateConfigManager;
import com.meituan.banma.terminator.utils.GeoUtils;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.banma.terminator.utils.PermissionHelper;
import com.meituan.banma.terminator.utils.ProcessHelper;

public class LocationServiceManager {

    public Context context;
    public LocationModel locator;
    /**
     * Set to 1 by startOnceLocation and cleared back to 0 by the report strategy's
     * onReportOnceDone; read through isReportOnce.
     */
    public int daemonState; // 0:保存定位信息，1:onceLocation
    /**
     * Last fix that passed isFiltered, used as the reference for the next filter check; null until
     * the first accepted fix.
     */
    public LocationInfo lastLocation;
    public long lastSaveTime; // 上次存储时间

    public BroadcastReceiver onceReceiver;

    /**
     * Also reset by saveLocation, so isLocationStale measures time since the last start or the
     * last received fix; it starts at singleton creation time.
     */
    public long lastStartTime = System.currentTimeMillis(); // 上次启动定位的时间
    /**
     * These defaults are replaced in the constructor from LocateConfigManager, whose time
     * threshold is in seconds, e.g. 30 becomes 30000 ms.
     */
    public int collectTime = 30 * 1000; //ms
    public int collectDistance = 10; //m

    public LocationCallback onceListener;
    /**
     * Added per one-shot request by startOnceLocation; in the daemon it forwards the fix as a
     * Parcelable "data" extra, limited to this app's package, to the receiver that the constructor
     * registers in other processes.
     */
    public LocationCallback onceLocationListener = new LocationCallback() {
        @Override
        public void onLocated(LocationInfo locationInfo) {
            //在Daemon进程把位置广播给客户端
            if (ProcessHelper.isDaemonProcess()) {
                Intent intent = new Intent("terminator_location_result_once");
                intent.setPackage(MainApplication.getInstance().getPackageName());
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", locationInfo);
                intent.putExtras(bundle);
                MainApplication.getInstance().sendBroadcast(intent);
            }
        }
    };

    private void initOnceListener() {
        // Creating the callback only once keeps repeated calls from replacing the instance already
        // handed to LocationModel.
        if (onceListener != null) {
            return;
        }
        onceListener = new LocationCallback() {
            @Override
            public void onLocated(LocationInfo locationInfo) {
                // Outside the daemon this callback ignores fixes, and a null fix is dropped before
                // saveLocation, which dereferences it.
                if (ProcessHelper.isDaemonProcess()) {
                    if (locationInfo == null) {
                        return;
                    }
                    saveLocation(locationInfo);
                }
            }
        };
    }

    public void setLocationListener(LocationCallback locationListener) {
        // Destroying the previous model first keeps a single LocationModel alive; the new one gets
        // the given callback but does not locate until startLocating.
        if (locator != null) {
            locator.destroy();
            locator = null;
        }
        locator = new LocationModel(locationListener);
        LocationReportManager.getInstance().setContext(context);
    }

    /**
     * Holder delays creating the singleton until getInstance is first called, and class
     * initialization ensures it is created once.
     */
    private static class Holder {
        public static LocationServiceManager INSTANCE = new LocationServiceManager();

        public static LocationServiceManager getInstance() {
            return INSTANCE;
        }
    }

    public static LocationServiceManager getInstance() {
        return Holder.getInstance();
    }

    private LocationServiceManager() {
        context = MainApplication.getInstance();
        // Field initializers have already run, so these config values overwrite the 30 s and 10 m
        // defaults.
        collectTime = LocateConfigManager.getInstance().getConfig().collectTimeThreshold * 1000;
        collectDistance = LocateConfigManager.getInstance().getConfig().collectDistanceThreshold;

        if (ProcessHelper.isDaemonProcess()) {
            LocateManager.getInstance().withBizInfoAndTag(AppInfo2.getChannel(),
                    AppStore.getUserId(), AppStore.getBmUserId());
            // The once listener must exist before setLocationListener hands it to the new
            // LocationModel, so these two calls keep this order.
            initOnceListener();
            setLocationListener(onceListener);
            initReportCallback();
            LocateManager.getInstance().setOptimizeListener(new LocationRepeatOptimizer.RepeatCallback() {
                @Override
                public void onRepeat() {
                    // When the optimizer reports repeated fixes, continuous locating is restarted
                    // with the current thresholds.
                    startLocating();
                }
            });
        } else {
            IntentFilter intentFilter = new IntentFilter("terminator_location_result_once");
            onceReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LocationInfo locationInfo = null;

                    // If reading the extra throws, it retries on the extras Bundle with this
                    // class's class loader set, which unparcelling needs to resolve LocationInfo;
                    // a second failure leaves the fix null.
                    try {
                        locationInfo= intent.getParcelableExtra("data");
                    } catch (Exception e) {
                        LogUtils2.log("LocationServiceManager", "locationService getParcelableExtra error, msg: " + e.getMessage());
                        try {
                            Bundle bundle = intent.getExtras();
                            bundle.setClassLoader(getClass().getClassLoader());
                            locationInfo = bundle.getParcelable("data");
                        } catch (Exception ee) {
                            LogUtils2.log("LocationServiceManager", "locationService getParcelable error, msg: " + ee.getMessage());
                        }
                    }

                    if (locationInfo == null) {
                        LogUtils2.log("LocationServiceManager", "LocationInfo is null!");
                        return;
                    }
                    final LocationInfo postedLocation = locationInfo;
                    // Bus subscribers receive the fix on the main thread, whatever thread
                    // delivered the broadcast.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            BusProvider.getInstance().post(postedLocation);
                            LogUtils2.log("LocationServiceManager", new Object[]{"locationService onceLocation post location"});
                        }
                    });
                }
            };
            // On Android 13 and later a runtime-registered receiver must declare its export state;
            // NOT_EXPORTED limits delivery to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(onceReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(onceReceiver, intentFilter);
            }
        }
    }

    // 距上次启动定位或保存定位超过90秒
    public boolean isLocationStale() {
        // E.g. a lastStartTime 100 s ago gives 100000 > 90000, so stale; exactly 90 s is not.
        return System.currentTimeMillis() - lastStartTime > 90000L;
    }

    /**
     * Continuous locating starts only in the daemon and only when the board flag
     * "DaemonService.mark" is true; in the daemon the constructor has already created locator.
     */
    public void startLocating() {
        if (!ProcessHelper.isDaemonProcess()) {
            return;
        }
        if (!DataBoardCore.getInstance().getBoolean("DaemonService.mark", false)) {
            return;
        }
        // Missing permissions are logged and reported to the monitor; execution still reaches the
        // locator call below.
        if (!PermissionHelper.checkPermissions(context, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtils2.log("LocationServiceManager", "没有定位权限，无法定位");
            LocationMonitor.getInstance().reportServiceError();
        }
        locator.startLocating(collectTime, collectDistance);
        // Recording the start time restarts the 90-second staleness window.
        lastStartTime = System.currentTimeMillis();

        LogUtils2.log("LocationServiceManager", new Object[]{"locationService 启动持续定位 time " + collectTime + " distance " + collectDistance});
    }

    public void stopLocating() {
        if(!ProcessHelper.isDaemonProcess()) {
            return;
        }

        // locator is non-null here because the daemon branch of the constructor created it.
        locator.stopLocating();

        LogUtils2.log("LocationServiceManager", new Object[]{"locationService 停止持续定位"});
    }

    public void startOnceLocation() {
        if (ProcessHelper.isDaemonProcess()) {
            LogUtils2.log("LocationServiceManager", new Object[]{"locationService startOnceLocation in Daemon"});
            if (locator != null) {
                // The listener is added under the model's lock; daemonState is set to 1 even when
                // locator is null, so the report strategy treats the next report as a one-shot.
                synchronized (locator) {
                    locator.addListener(onceLocationListener);
                }
            }
            daemonState = 1;
        } else {
            LogUtils2.log("LocationServiceManager", new Object[]{"locationService startOnceLocation"});
            // Other processes ask the daemon to take the one-shot fix; the result comes back
            // through onceReceiver.
            DaemonHelper.requestOnceLocation(context);
        }
    }

    // 保存定位信息
    private void saveLocation(LocationInfo locationInfo) {
        // Every fix that reaches here, valid or not, pushes back the staleness clock.
        lastStartTime = System.currentTimeMillis();
        LocationDataBridge.setCurrentCity(locationInfo.getCity());
        // Only valid fixes are persisted; an invalid one is tagged with provider "fail" but still
        // goes through filtering, the bus, the monitor and the broadcast.
        if (locationInfo.isValid()) {
            LocationDataBridge.saveLocation(locationInfo);
        } else {
            locationInfo.setProvider("fail");
        }

        LogUtils2.log("LocationServiceManager", new Object[]{"locationService saveLocation, provider: " +
                locationInfo.getProvider() + ", from: " + locationInfo.getLocationFrom()});
        //位置过滤处理 减小抖动点影响
        if(isFiltered(locationInfo)) {
            LogUtils2.log("LocationServiceManager", (Object) ("Filter this location! info=" + locationInfo.toString()));
        } else {
            // Accepted fixes become the filter reference and go to the report manager; a filtered
            // fix skips only this block.
            this.lastLocation = locationInfo;
            this.lastSaveTime  = System.currentTimeMillis();
            LocationReportManager.getInstance().onLocationUpdate(locationInfo); // 先于BusProvider回调
        }

        // broadcast
        BusProvider.getInstance().post(locationInfo);

        // callback
        reportToMonitor(locationInfo);

        // A failed broadcast is logged so it cannot break the location callback.
        try {
            MainApplication.getInstance().sendBroadcast(new Intent("com.meituan.banma.terminator.locate"));
        } catch (Exception e) {
            LogUtils2.logError("LocationServiceManager", e);
        }
    }

    // 过滤条件1: 距离时间差过小
    // 过滤条件2: 距离很近
    private boolean isFiltered(LocationInfo newInfo) {
        // The first fix is never filtered because there is nothing to compare it with.
        if(this.lastLocation == null) {
            return false;
        }
        long locationIntervalMs = System.currentTimeMillis() - this.lastSaveTime;
        double distance = GeoUtils.calculateDistance(newInfo.getLatitude(), newInfo.getLongitude(), lastLocation.getLatitude(), lastLocation.getLongitude());
        // Both conditions must hold: 600 ms after the last save at 3 m away is filtered, while 600
        // ms at 8 m, or 1500 ms at 3 m, is kept.
        return (locationIntervalMs < 1000L && distance < 5.0);
    }

    private void initReportCallback() {
        // The strategy reads its intervals from AppStore on every call, so changed settings apply
        // without reinstalling it.
        LocationReportManager.getInstance().setStrategy(new LocationReportManager.ReportStrategy() {
            @Override
            public int getTimeIntervalMs() {
                return AppStore.getLocationReportInterval();
            }

            @Override
            public int getDistanceIntervalCount() {
                // Integer division gives how many update steps make one report step, e.g. 100 / 10
                // = 10 and 95 / 10 = 9; an update distance of 0 throws ArithmeticException.
                return AppStore.getLocationReportDistance()
                        / AppStore.getLocationUpdateDistance();
            }

            @Override
            public boolean isReportOnce() {
                // True only while a one-shot request from startOnceLocation is pending.
                return 1 == LocationServiceManager.this.daemonState;
            }

            @Override
            public void onReportOnceDone() {
                LocationServiceManager.this.daemonState = 0;
            }

            @Override
            public boolean isReportEnabled() {
                return true;
            }
        });
    }

    private void reportToMonitor(LocationInfo locationInfo) {
        LocationMonitor.getInstance().onLocation(locationInfo);
    }
}
