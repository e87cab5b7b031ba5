/*
 * Wraps the location SDK's loader factory behind the Locator interface. It runs a one-shot request
 * and a timed continuous request, each on its own loader and listener pair. Both start methods
 * build the factory lazily through initLoaderFactory and return quietly if it is still null. They
 * then create their loader and listener on first use and register the listener before calling
 * startLoading. Each delivered Location becomes a LocationInfo tagged "meituan", may be enriched
 * by fillExtraInfo from the Location extras, and is passed to callback.onLocated. stop tears down
 * only the continuous pair, while destroy tears down both pairs.
 */
package com.meituan.banma.terminator.locate;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.provider.GpsInfo;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.terminator.locate.bean.LocateSourceInfo;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.data.LocateConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * 美团定位
 */
public class MtLocator implements Locator {

    /**
     * Whenever PatchProxy.isSupport returns true, each method passes its arguments to
     * PatchProxy.accessDispatch and skips its own body; buildCellFeature returns the dispatched
     * value instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Elapsed-realtime of the latest continuous callback, set on every delivery, including those
     * whose location is null.
     */
    public long lastDeliverTime;
    public LocationLoaderFactory loaderFactory;
    public Loader<Location> continuousLoader;
    public Loader.OnLoadCompleteListener<Location> continuousListener;
    /**
     * Created on demand by startOnce and cleared back to null by its own listener after the first
     * non-null location, so each one-shot request normally gets a fresh loader.
     */
    public Loader<Location> onceLoader;
    public Loader.OnLoadCompleteListener<Location> onceListener;

    public Context context;
    public LocationCallback callback;
    /**
     * Listener id for the once loader, incremented on each startOnce; it starts at 1 and is
     * wrapped back before it can overflow an int.
     */
    public int requestId;
    /**
     * Elapsed-realtime of the latest start request; the matching stop path resets it to 0, and
     * lastContinuousTime below follows the same rule.
     */
    public long lastOnceTime;
    public long lastContinuousTime;

    public MtLocator(Context context, LocationCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, 8567210)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, 8567210);
            return;
        }
        // Only stores collaborators and resets counters; the SDK factory is not built until the
        // first start call.
        this.requestId = 1;
        this.lastOnceTime = 0L;
        this.lastContinuousTime = 0L;
        this.lastDeliverTime = 0L;
        this.context = context;
        this.callback = callback;
    }

    /**
     * 初始化美团定位 SDK 的 loader 工厂
     *
     * @param context
     */
    public void initLoaderFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8599493)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8599493);
            return;
        }
        // Any Throwable is caught and logged, so a failure before the factory is assigned leaves
        // loaderFactory null and the start methods return without locating.
        try {
            LocationUtils.setChannel(LocationUtils.CHANNEL.MEITUAN);
            LocationUtils.setUuid(LocateManager.getInstance().getBizId());
            LocationUtils.setUserid(LocateManager.getInstance().getBizToken());

            loaderFactory = LocatorProvider.getInstance().getLoaderFactory(context);
            if (AppUtils.isDebuggable(context)) {
                Logger2.debug("LocateMt", "meituan locate inited in debug");
            } else {
                Logger2.debug("LocateMt", "meituan locate inited");
            }
        } catch (Throwable t) {
            Logger2.error("LocateMt", t.getMessage());
        }

    }

    @Override
    public void startOnce() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 186455)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 186455);
            return;
        }
        // A failed initialisation is not remembered; every start call tries it again.
        if (loaderFactory == null) {
            initLoaderFactory(context);
            if (loaderFactory == null) {
                return;
            }
        }

        if (onceLoader == null) {
            // Uses the normal strategy for the one-shot request, unlike the timer strategy of the
            // continuous loader.
            onceLoader = loaderFactory.createLocationLoader(context, LocationLoaderFactory.LoadStrategy.normal);
        }

        if (onceListener == null) {
            onceListener = new Loader.OnLoadCompleteListener<Location>() {

                @Override
                public void onLoadComplete(Loader<Location> loader, Location location) {
                    if (location == null) {
                        Logger2.error("LocateMt", "美团单次定位返回的定位信息location为null");
                        return;
                    }

                    //接收单次定位返回
                    if (callback != null) {
                        // The third argument is the wall-clock time at delivery.
                        LocationInfo info = new LocationInfo(location, "meituan", System.currentTimeMillis());
                        fillExtraInfo(info, location);
                        callback.onLocated(info);
                    }

                    //重置once位置引用
                    onceLoader.unregisterListener(this);
                    onceLoader.stopLoading();
                    onceListener = null;
                    onceLoader = null;
                }
            };
        }

        //requestId 接近上限时重置为1

        if (requestId == 0x7fff_fffe) {
            requestId = 1;
        }
        /**
         * 重复使用onceLoader需要先注销
         */
        if (onceLoader.isStarted()) {
            onceLoader.unregisterListener(onceListener);
        }

        try {
            onceLoader.registerListener(requestId++, onceListener);
            onceLoader.startLoading();
        } catch (Exception e) {
            Logger2.error("LocateMt", "start meituan once location error,msg" + e.getMessage());
        }
        // Recorded even when registration or startLoading threw, since the catch above only logs.
        lastOnceTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void startInterval(long minTime, long minDistance) {
        if (PatchProxy.isSupport(new Object[]{new Long(minTime), new Long(minDistance)}, this, changeQuickRedirect, 10126837)) {
            PatchProxy.accessDispatch(new Object[]{new Long(minTime), new Long(minDistance)}, this, changeQuickRedirect, 10126837);
            return;
        }

        if (loaderFactory == null) {
            initLoaderFactory(context);
            if (loaderFactory == null) {
                return;
            }
        }

        if (continuousLoader == null) {
            // deliverInterval is read only when the loader is first created; a later call with a
            // different minTime reuses the existing loader and keeps the old interval until stop
            // clears it.
            LoadConfigImpl config = new LoadConfigImpl();
            config.set("deliverInterval", String.valueOf(minTime));

            continuousLoader = loaderFactory.createLocationLoader(context,
                    LocationLoaderFactory.LoadStrategy.timer,
                    config);
        }

        if (continuousListener == null) {
            continuousListener = new Loader.OnLoadCompleteListener<Location>() {
                @Override
                public void onLoadComplete(Loader<Location> loader, Location location) {
                    /**
                     * 每次回调时记录最后一次回调时间
                     */
                    lastDeliverTime = SystemClock.elapsedRealtime();
                    if (location == null) {
                        Logger2.error("LocateMt", "美团持续定位返回的定位信息location为null");
                        return;
                    }

                    //接收持续定位返回

                    if (callback != null) {
                        // Unlike the once listener, this one stays registered, so every non-null
                        // delivery reaches the callback until stop.
                        LocationInfo info = new LocationInfo(location, "meituan", System.currentTimeMillis());
                        fillExtraInfo(info, location);
                        callback.onLocated(info);
                    }
                }
            };
        }

        try {
            //注销程序

            if (continuousLoader.isStarted()) {
                continuousLoader.unregisterListener(continuousListener);
            }
            // Fixed id 0 is used because only this one continuous listener is ever registered on
            // the loader.
            continuousLoader.registerListener(0, continuousListener);
            continuousLoader.startLoading();
        } catch (Exception e) {
            Logger2.error("LocateMt", "start meituan continuous location error,msg" + e.getMessage());
        }
        // Like lastOnceTime, this is set even if starting threw.
        lastContinuousTime = SystemClock.elapsedRealtime();

    }

    /**
     * 填充美团定位返回的信息
     *
     * @param info
     * @param location
     */
    private void fillExtraInfo(LocationInfo info, Location location) {
        if (PatchProxy.isSupport(new Object[]{info, location}, this, changeQuickRedirect, 9929340)) {
            PatchProxy.accessDispatch(new Object[]{info, location}, this, changeQuickRedirect, 9929340);
            return;
        }

        try {
            // A switch value of 0 leaves info with only its base fields; any other value turns on
            // the extra parsing below.
            if (LocateConfigManager.getInstance().getConfig().mtLocateExtraInfoSwitch == 0) {
                Logger2.debug("LocateMt", "mtLocateExtraInfoSwitch 0");
                return;
            }
            Logger2.debug("LocateMt", "mtLocateExtraInfoSwitch 1");

            Bundle extra = location.getExtras();
            if (extra == null) {
                return;
            }
            // getInt yields 0 when errorCode is absent, and the provider method falls back to an
            // empty string.
            info.setErrorCode(extra.getInt("errorCode"));
            info.setProviderMethod(extra.getString("from", ""));
            if (info.fromGps()) {
                fillGpsInfo(info, extra);
            } else {
                // Cell parsing must run before addInfoFromMt, because that call reads
                // info.getCellFeature(), which fillCellInfo sets.
                fillCellInfo(info, extra);
                fillWifiInfo(info, extra);
                LocateSourceInfo.getInstance().addInfoFromMt(context, location, info.getCellFeature());
            }
        } catch (Exception e) {
            // A parsing failure is logged and leaves info with whatever fields were already set;
            // the caller still delivers it to the callback.
            Logger2.error("LocateMt", e);
        }
    }

    private void fillGpsInfo(LocationInfo info, Bundle extra) {
        if (PatchProxy.isSupport(new Object[]{info, extra}, this, changeQuickRedirect, 4290905)) {
            PatchProxy.accessDispatch(new Object[]{info, extra}, this, changeQuickRedirect, 4290905);
            return;
        }

        try {
            // gpsQuality reads as 0 when missing, and both values are copied only when a gpsInfo
            // object is present.
            GpsInfo gpsInfo = (GpsInfo) extra.getSerializable("gpsInfo");
            int gpsRssi = extra.getInt("gpsQuality");
            if (gpsInfo != null) {
                info.setGpsAvgRssi(gpsRssi);
                info.setGpsCount(gpsInfo.view);
            }
        } catch (Exception e) {
            Logger2.error("LocateMt", e);
        }

    }

    private void fillCellInfo(LocationInfo info, Bundle extra) {
        if (PatchProxy.isSupport(new Object[]{info, extra}, this, changeQuickRedirect, 9340492)) {
            PatchProxy.accessDispatch(new Object[]{info, extra}, this, changeQuickRedirect, 9340492);
            return;
        }

        try {
            // The feature string is set even when the cell list is absent, in which case it is
            // empty.
            info.setCellFeature(buildCellFeature(extra));
            ArrayList<MTCellInfo> cellInfos = extra.getParcelableArrayList("cellInfo");
            if (cellInfos != null && cellInfos.size() > 0) {
                //第一个基站的缓存时间
                info.setCellAge(cellInfos.get(0).cgiage);
                if (cellInfos.size() > 1) {
                    //第二个基站的缓存时间
                    info.setCell2Age(cellInfos.get(1).cgiage);
                }
            }
        } catch (Exception e) {
            Logger2.error("LocateMt", e);
        }

    }

    private void fillWifiInfo(LocationInfo info, Bundle extra) {
        if (PatchProxy.isSupport(new Object[]{info, extra}, this, changeQuickRedirect, 13186526)) {
            PatchProxy.accessDispatch(new Object[]{info, extra}, this, changeQuickRedirect, 13186526);
            return;
        }

        try {
            ArrayList<ScanResult> wifiInfos = extra.getParcelableArrayList("wifiInfo");
            if (wifiInfos != null && wifiInfos.size() > 0) {
                long sum = 0;
                //平均wifi缓存时间
                for (ScanResult wifiInfo : wifiInfos) {
                    sum += LocateSourceInfo.getSubAge(wifiInfo);
                }
                // Example: sub-ages of 100, 200 and 400 give a sum of 700 and an average of 233,
                // since long division truncates. The size check above rules out division by zero.
                info.setWifiAvgAge(sum / wifiInfos.size());
            }
        } catch (Exception e) {
            Logger2.error("LocateMt", e);
        }

    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12001794)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12001794);
            return;
        }

        // Only the continuous pair is cleared here; a pending once request keeps running until its
        // listener fires or destroy calls stopOnceLocation.
        if (continuousLoader != null) {
            if (continuousListener != null && continuousLoader.isStarted()) {
                try {
                    continuousLoader.unregisterListener(continuousListener);
                } catch (Exception e) {
                    Logger2.error("LocateMt", "stop meituan continuous location, unregister error,msg" + e.getLocalizedMessage());
                }
            }
            // stopLoading and the nulling run even if unregistering threw, so the next
            // startInterval builds a new loader with the new minTime.
            continuousLoader.stopLoading();
            continuousListener = null;
            continuousLoader = null;
            Logger2.debug("LocateMt", "stop mt continuous location success");
        }
        lastContinuousTime = 0L;
    }

    private void stopOnceLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10006977)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10006977);
            return;
        }

        if (onceLoader != null) {
            if (onceListener != null && onceLoader.isStarted()) {
                // Unlike in stop, an exception from unregistering is not caught here and
                // propagates to destroy.
                onceLoader.unregisterListener(onceListener);
            }
            onceLoader.stopLoading();
            onceListener = null;
            onceLoader = null;
            Logger2.debug("LocateMt", "stop mt once location success");
        }
        lastOnceTime = 0L;
    }

    private String buildCellFeature(Bundle extra) {
        if (PatchProxy.isSupport(new Object[]{extra}, this, changeQuickRedirect, 14845436)) {
            return (String) PatchProxy.accessDispatch(new Object[]{extra}, this, changeQuickRedirect, 14845436);
        }

        // Each cell adds ten fields, each followed by '|': radio type, rss, mcc, mnc, lac, cid,
        // bid, nid, sid and cgiage. Two cells therefore give twenty fields, and an absent or empty
        // list gives an empty string.
        StringBuffer sb = new StringBuffer();
        ArrayList<MTCellInfo> cellInfos = extra.getParcelableArrayList("cellInfo");
        if (cellInfos != null && cellInfos.size() > 0) {
            for (MTCellInfo cellInfo : cellInfos) {
                sb.append(cellInfo.radio_type).append("|");
                sb.append(cellInfo.rss).append("|");
                sb.append(cellInfo.mcc).append("|");
                sb.append(cellInfo.mnc).append("|");
                sb.append(cellInfo.lac).append("|");
                sb.append(cellInfo.cid).append("|");
                sb.append(cellInfo.bid).append("|");
                sb.append(cellInfo.nid).append("|");
                sb.append(cellInfo.sid).append("|");
                sb.append(cellInfo.cgiage).append("|");
            }
        }
        return sb.toString();
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6566810)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6566810);
            return;
        }

        // The continuous teardown runs first, then the once teardown; each resets its start time
        // to 0.
        stop();
        stopOnceLocation();
        Logger2.debug("LocateMt", "destroy mt location success");
    }
}
