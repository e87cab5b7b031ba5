/*
 * Puts the Tencent location SDK behind the Locator interface, with a one-shot request and a
 * repeating request that has its own interval. Each request gets a TencentLocationManager tagged
 * with the SHA-256 hash of the business token, and a listener from createListener. Both listeners
 * are called back on one shared HandlerThread, which either start method creates on demand. Each
 * fix the SDK delivers is copied into a LocationInfo and passed to the callback. When the config
 * switch allows, fillExtraInfo first adds details from the SDK's extra bundle. stop ends the
 * repeating request, and destroy ends both requests, which also quits the shared thread.
 */
package com.meituan.banma.terminator.locate;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.terminator.locate.bean.LocateSourceInfo;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.data.LocateConfigManager;
import com.meituan.banma.terminator.locate.util.Sha256Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentLocator implements Locator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Elapsed-realtime stamp of the last callback from the repeating listener. It is set even when
     * that callback carries no location, and the one-shot listener never sets it.
     */
    public long lastLocationTime;
    public Context context;

    /**
     * Manager and listener for the one-shot request. They stay set after a fix and are cleared
     * only by stopSingleLocation, so later startOnce calls reuse them.
     */
    public TencentLocationManager singleManager;
    public TencentLocationListener singleListener;

    /**
     * Manager and listener for the repeating request. stop clears both, so the next startInterval
     * builds them again.
     */
    public TencentLocationManager sustainedManager;
    public TencentLocationListener sustainedListener;

    /**
     * Elapsed-realtime stamps of when each request was last issued; the matching stop method
     * resets each one to 0.
     */
    public long singleStartTime;
    public long sustainedStartTime;

    /**
     * Looper thread shared by both requests for their callbacks. Either start method creates it
     * lazily and recreates it once its looper is gone.
     */
    public HandlerThread handlerThread;

    public Locator.LocationCallback callback;

    public TencentLocator(Context context, Locator.LocationCallback callback) {
        // When PatchProxy reports a replacement for this method, the call is forwarded there and
        // the body below is skipped; every method here opens with the same check.
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, 1639308)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, 1639308);
            return;
        }
        // The stamps start at 0, the same value the stop methods write back.
        this.singleStartTime = 0;
        this.sustainedStartTime = 0;
        this.lastLocationTime = 0;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void startOnce() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14317714)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14317714);
            return;
        }
        // The manager and listener are made once and kept across calls, so repeated startOnce
        // calls register the same listener again.
        if (singleManager == null) {
            singleManager = TencentLocationManager.getInstance(context);
            singleManager.setUniqueId(getUniqueId());
        }
        if (singleListener == null) {
            singleListener = createListener(true);
        }
        // getLooper gives null for a thread that has quit or never started, so a new thread is
        // started in that case.
        if (handlerThread == null || handlerThread.getLooper() == null) {
            handlerThread = createHandlerThread();
        }
        int error;
        try {
            // The SDK reports a failed registration as a nonzero code instead of throwing. That
            // code and any thrown exception are only logged, so the callback never hears of a
            // failed request.
            error = singleManager.requestSingleFreshLocation(singleListener, handlerThread.getLooper());
            singleManager.setUniqueId(getUniqueId());
            if (error != 0) {
                Logger2.verbose("LocateTencent", "注册腾讯单次定位监听器失败, error code:" + error);
            }
        } catch (Exception e) {
            Logger2.verbose("LocateTencent", "requestSingleFreshLocation error,msg:" + e.getMessage());
        }
        // The start stamp is written even when registration failed.
        singleStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void startInterval(long interval, long unitChangeDistance) {
        if (PatchProxy.isSupport(new Object[]{interval, unitChangeDistance}, this, changeQuickRedirect, 2130391)) {
            PatchProxy.accessDispatch(new Object[]{interval, unitChangeDistance}, this, changeQuickRedirect, 2130391);
            return;
        }
        // Unlike the one-shot path, the listener here is always rebuilt. Any earlier listener is
        // unregistered first, so an old stream is removed before the new one is registered.
        if (sustainedManager == null) {
            sustainedManager = TencentLocationManager.getInstance(context);
            sustainedManager.setUniqueId(getUniqueId());
        }
        if (sustainedListener != null) {
            try {
                sustainedManager.removeUpdates(sustainedListener);
            } catch (Exception e) {
                Logger2.verbose("LocateTencent", "removeUpdates error,msg:" + e.getMessage());
            }
        }
        sustainedListener = createListener(false);

        TencentLocationRequest locationRequest = TencentLocationRequest.create();
        locationRequest.setInterval(interval);

        int error;
        if (handlerThread == null || handlerThread.getLooper() == null) {
            handlerThread = createHandlerThread();
        }
        // Only AssertionError and NullPointerException are caught, so unlike startOnce, other
        // runtime exceptions from the SDK reach the caller and skip the stamp below.
        try {
            error = sustainedManager.requestLocationUpdates(locationRequest, sustainedListener, handlerThread.getLooper());
            sustainedManager.setUniqueId(getUniqueId());
            if (error != 0) {
                Logger2.verbose("LocateTencent", "注册腾讯持续定位监听器失败, error code:" + error);
            }
        } catch (AssertionError e) {
            Logger2.error("LocateTencent", e);
        } catch (NullPointerException e) {
            Logger2.error("LocateTencent", e);
        }
        sustainedStartTime = SystemClock.elapsedRealtime();

    }

    /**
     * Builds a listener that turns each SDK fix into a LocationInfo. isSingle is captured so the
     * one-shot and repeating listeners differ only in whether they update lastLocationTime.
     */
    private TencentLocationListener createListener(final boolean isSingle) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSingle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14068210)) {
            return (TencentLocationListener) PatchProxy.accessDispatch(new Object[]{new Byte(isSingle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14068210);
        }
        TencentLocationListener listener = new TencentLocationListener() {
            public boolean single;

            {
                this.single = isSingle;
            }

            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                // The stamp is taken before the null checks, so a repeating callback with no
                // location still advances lastLocationTime.
                if (!single) {
                    lastLocationTime = SystemClock.elapsedRealtime();
                }
                // With no callback or no location nothing is reported, so the error code and
                // reason of such a callback are dropped.
                if (callback == null || location == null) {
                    return;
                }
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setProvider(location.getProvider());
                locationInfo.setProviderMethod(location.getSourceExtra());
                // Either part may be null; a null part is treated as empty text. The check below
                // replaces an empty result with a fixed message.
                locationInfo.setAddress((location.getAddress() == null ? "" : location.getAddress()) + (location.getName() == null ? "" : location.getName()));
                locationInfo.setErrorCode(error);
                locationInfo.setErrorMsg(reason);
                locationInfo.setLongitude(location.getLongitude());
                locationInfo.setLatitude(location.getLatitude());
                locationInfo.setSpeed(location.getSpeed());
                locationInfo.setAccuracy(location.getAccuracy());
                locationInfo.setCity(location.getCity());
                // The time is wall-clock time at delivery, not a time taken from the SDK location.
                locationInfo.setTime(System.currentTimeMillis());
                locationInfo.setLocationFrom("tencent");
                locationInfo.setAltitude(location.getAltitude());
                locationInfo.setDirection(location.getDirection());

                // Any address containing the text null is also replaced. For example, "Main St"
                // plus a name of "null" gives "Main Stnull", which becomes the fixed message.
                if (TextUtils.isEmpty(locationInfo.getAddress()) || locationInfo.getAddress().contains("null")) {
                    locationInfo.setAddress("定位成功");
                }

                // Only an SDK value of exactly 1 marks the fix as mocked.
                locationInfo.isMock = (location.isMockGps() == 1);

                locationInfo.setBearing(location.getBearing());
                // Extra fields are filled before the callback runs, so the receiver sees them on
                // the same object.
                fillExtraInfo(location, locationInfo);

                callback.onLocated(locationInfo);
                if (AppUtils.isDebuggable(context)) {
                    Logger2.info("LocateTencent", locationInfo.toString());
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        };
        return listener;
    }

    /**
     * Adds SDK-specific details from the extra bundle: the network error string on error code 1,
     * then either the satellite count and signal strength for GPS fixes or the cell and Wi-Fi
     * features otherwise. A config switch of 0 or a missing bundle leaves locationInfo untouched.
     */
    private void fillExtraInfo(TencentLocation tencentLocation, LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{tencentLocation, locationInfo}, this, changeQuickRedirect, 10879896)) {
            PatchProxy.accessDispatch(new Object[]{tencentLocation, locationInfo}, this, changeQuickRedirect, 10879896);
            return;
        }
        if (LocateConfigManager.getInstance().getConfig().tencentExtraInfoSwitch == 0)
            return;

        Bundle bundle = tencentLocation.getExtra();
        if (bundle == null) {
            return;
        }
        // Any exception here is logged and stops the filling partway. Fields set before it stay,
        // and later ones are skipped.
        try {
            if (locationInfo.getErrorCode() == 1) { //错误回调时取出网络返回的错误信息
                String error_code = bundle.getString("error_code");
                locationInfo.setTencentNetworkError(TextUtils.isEmpty(error_code) ? "" : error_code);
            }

            // fromGps picks the branch. Non-GPS fixes also hand the cell feature string just
            // stored to LocateSourceInfo.
            if (locationInfo.fromGps()) {
                int cnt = bundle.getInt("sat_num");
                locationInfo.setGpsCount(cnt); //设置定位成功时实时卫星数量
                locationInfo.setGpsAvgRssi(tencentLocation.getRssi());
            } else {
                String feature = buildCellFeature(bundle);
                locationInfo.setCellFeature(feature);
                parseWifiInfo(locationInfo, bundle);

                //基站位置信息
                LocateSourceInfo.getInstance().addInfoFromTencent(context, tencentLocation, locationInfo.getCellFeature());
            }
        } catch (Exception e) {
            Logger2.error("LocateTencent", e);
        }
    }

    /**
     * Averages the ts field over all WIFIS entries in raw_data and stores the result as the Wi-Fi
     * average age. For ts values 10, 20 and 40, the result is 70 / 3 = 23 by integer division.
     */
    private void parseWifiInfo(LocationInfo locationInfo, @NonNull Bundle extra) {
        if (PatchProxy.isSupport(new Object[]{locationInfo, extra}, this, changeQuickRedirect, 1728063)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo, extra}, this, changeQuickRedirect, 1728063);
            return;
        }
        String raw = extra.getString("raw_data");
        long wifiAge = 0;
        if (!TextUtils.isEmpty(raw)) {
            try {
                JSONObject feature = new JSONObject(raw);
                if (feature.has("WIFIS")) {
                    JSONArray jsonArray = feature.getJSONArray("WIFIS");
                    int count = jsonArray.length();
                    // An empty array is skipped, which keeps the division below from dividing by
                    // zero.
                    if (count > 0) {
                        long age = 0;
                        for (int i = 0; i < count; i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            // A missing ts adds 0 but still counts toward the divisor. A
                            // non-numeric ts throws, the exception is caught below, and no average
                            // is stored.
                            int ts = Integer.valueOf(jsonObject.optString("ts", "0"));
                            age += ts;
                        }
                        wifiAge = age / count;
                        locationInfo.setWifiAvgAge(wifiAge);
                    }
                }
            } catch (Exception e) {
                Logger2.error("LocateTencent", e);
            }
        }

    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 948774)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 948774);
            return;
        }
        if (sustainedManager != null && sustainedListener != null) {
            Logger2.info("LocateTencent", "stopSustained, 停止腾讯持续定位监听");
            try {
                sustainedManager.removeUpdates(sustainedListener);
            } catch (Exception e) {
                Logger2.verbose("LocateTencent", "removeUpdates error,msg:" + e.getMessage());
            }
            sustainedListener = null;
            sustainedManager = null;
            // The thread is quit only when no one-shot listener still needs it.
            if (handlerThread != null && singleListener == null) {
                handlerThread.quit();
                handlerThread = null;
            }
            sustainedStartTime = 0;
        }
    }

    /**
     * Ends the one-shot request, clears its manager and listener, and quits the shared thread.
     * Only destroy calls it, after stop.
     */
    private void stopSingleLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1443662)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1443662);
            return;
        }
        if (singleManager != null && singleListener != null) {
            Logger2.info("LocateTencent", "停止腾讯单次定位监听");
            try {
                singleManager.removeUpdates(singleListener);
            } catch (Exception e) {
                Logger2.verbose("LocateTencent", "removeOnceUpdate error,msg:" + e.getMessage());
            }
            singleListener = null;
            singleManager = null;
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }

            singleStartTime = 0;
            Logger2.info("LocateTencent", "stop tencent once location success");
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4020828)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4020828);
            return;
        }
        // Stops the repeating request first; the shared thread is quit once no request still uses it.
        stop();
        stopSingleLocation();
        Logger2.info("LocateTencent", "destroy tencent location success");
    }

    /**
     * Starts a new looper thread; the callers store it in handlerThread.
     */
    private HandlerThread createHandlerThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13624336)) {
            return (HandlerThread) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13624336);
        }
        HandlerThread handlerThread = new HandlerThread("Tencent-Location");
        handlerThread.start();
        return handlerThread;
    }

    /**
     * Requests are tagged with the SHA-256 hash of the business token from LocateManager, not with
     * the token itself.
     */
    private String getUniqueId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9890593)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9890593);
        }
        LocateManager locateManager = LocateManager.getInstance();
        return Sha256Utils.sha256(locateManager.getBizToken());
    }

    /**
     * 将腾讯extra中raw_data的CELLS字段（附近基站信息）中的seed、mcc、mnc、lac、cellid、rss
     * 依次拼接为以"|"分隔的字符串。
     */
    private String buildCellFeature(@NonNull Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 393605)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 393605);
        }
        StringBuffer sb = new StringBuffer();
        String raw = bundle.getString("raw_data");
        if (!TextUtils.isEmpty(raw)) {
            try {
                JSONObject jsonObject = new JSONObject(raw);
                if (jsonObject.has("CELLS")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("CELLS");
                    int count = jsonArray.length();
                    // Each field that is present is followed by a separator, so a non-empty result
                    // ends with "|" and absent fields leave no placeholder. For example, a cell
                    // with only mcc 1 and mnc 2 gives "1|2|".
                    for (int i = 0; i < count; i++) {
                        JSONObject subject = (JSONObject) jsonArray.get(i);
                        if (subject.has("seed")) {
                            sb.append(subject.getString("seed"));
                            sb.append("|");
                        }
                        if (subject.has("mcc")) {
                            sb.append(subject.getString("mcc"));
                            sb.append("|");
                        }
                        if (subject.has("mnc")) {
                            sb.append(subject.getString("mnc"));
                            sb.append("|");
                        }
                        if (subject.has("lac")) {
                            sb.append(subject.getString("lac"));
                            sb.append("|");
                        }
                        if (subject.has("cellid")) {
                            sb.append(subject.getString("cellid"));
                            sb.append("|");
                        }
                        if (subject.has("rss")) {
                            sb.append(subject.getString("rss"));
                            sb.append("|");
                        }
                    }
                }
            } catch (JSONException e) {
                Logger2.error("LocateTencent", e);
            }
        }
        return sb.toString();
    }
}
