/*
 * Keeps four rolling histories of up to 100 radio samples each: Wi-Fi and cell readings taken from
 * Android Location fixes and from TencentLocation fixes. Callers pass a fix plus a cell string to
 * addInfoFromMt or addInfoFromTencent. Those methods trim the matching lists from the front,
 * append a WifiInfo, and append a CellInfo when the string is non-empty. Each sample flattens its
 * readings into a pipe-separated feature string and records boot-relative and wall-clock times
 * when it is built. One shared object is normally reached through getInstance, and each list is
 * guarded by locking on the list itself.
 */
package com.meituan.banma.terminator.locate.bean;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.codelog.Utils.DebugChecker;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.map.geolocation.TencentLocation;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocateSourceInfo extends BaseBean {
    public static final String TAG = "LocateSourceInfo";
    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    public static LocateSourceInfo mInstance;
    /**
     * Each list is ordered oldest first, because the add methods append at the tail and trim from
     * the head; each list also serves as its own lock.
     */
    public LinkedList<WifiInfo> mMtWifiInfos;
    public LinkedList<WifiInfo> mTencentWifiInfos;
    public LinkedList<CellInfo> mMtCellInfos;
    public LinkedList<CellInfo> mTencentCellInfos;
    /**
     * The trim loops below cap each sample list with this constant.
     */
    public static final int MAX_SIZE_LIMIT = 100;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Non-static, so every WifiInfo needs an enclosing LocateSourceInfo, which the add methods
     * supply. feature stays null when the fix carries no usable Wi-Fi data, but the sample is
     * still stored with its times.
     */
    public class WifiInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long timestamp;
        public long currTime;
        public String feature;

        public WifiInfo(final Location location) {
            Object[] objArr = {LocateSourceInfo.this, location};
            ChangeQuickRedirect changeQuickRedirect = WifiInfo.changeQuickRedirect;
            // When PatchProxy reports support for this call, the dispatched call stands in for the
            // whole body and none of the fields below are set; the same guard opens every method
            // here.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14814766)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14814766);
            } else {
                Bundle extras = location.getExtras();
                if (extras != null) {
                    // Reads scan results stored under the "wifiInfo" extra; an absent key or an
                    // empty list leaves feature null.
                    final ArrayList parcelableArrayList = extras.getParcelableArrayList("wifiInfo");
                    if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        // Each scan adds its BSSID, level and age, each followed by a pipe, so two
                        // scans give b1|-50|1200|b2|-70|1300| with a trailing separator.
                        for (ScanResult scanResult : (ArrayList<ScanResult>) parcelableArrayList) {
                            stringBuffer.append(scanResult.BSSID);
                            stringBuffer.append("|");
                            stringBuffer.append(scanResult.level);
                            stringBuffer.append("|");
                            stringBuffer.append(LocateSourceInfo.getSubAge(scanResult));
                            stringBuffer.append("|");
                        }
                        this.feature = stringBuffer.toString();
                    }
                }
                // elapsedRealtime counts milliseconds since boot, the same base that getSubAge
                // returns, so a reading's age at sampling time is timestamp minus that reading's
                // value.
                this.timestamp = SystemClock.elapsedRealtime();
                this.currTime = System.currentTimeMillis();
            }
        }

        public WifiInfo(TencentLocation tencentLocation) {
            Object[] objArr = {LocateSourceInfo.this, tencentLocation};
            ChangeQuickRedirect changeQuickRedirect = WifiInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 286650)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 286650);
            } else {
                Bundle extra = tencentLocation.getExtra();
                if (extra != null) {
                    // Wi-Fi readings arrive as a JSON string under "raw_data", whose "WIFIS" array
                    // holds one object per access point.
                    String rawData = extra.getString("raw_data");
                    if (!TextUtils.isEmpty(rawData)) {
                        try {
                            JSONObject rawJson = new JSONObject(rawData);
                            if (rawJson.has("WIFIS")) {
                                JSONArray wifis = rawJson.getJSONArray("WIFIS");
                                int length = wifis.length();
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < length; i++) {
                                    JSONObject wifi = (JSONObject) wifis.get(i);
                                    // Keys are appended only when present, so a missing rssi or ts
                                    // shifts the later fields and the feature cannot be split into
                                    // fixed triples.
                                    if (wifi.has("mac")) {
                                        stringBuffer.append(wifi.getString("mac"));
                                        stringBuffer.append("|");
                                    }
                                    if (wifi.has("rssi")) {
                                        stringBuffer.append(wifi.getString("rssi"));
                                        stringBuffer.append("|");
                                    }
                                    if (wifi.has("ts")) {
                                        stringBuffer.append(wifi.getString("ts"));
                                        stringBuffer.append("|");
                                    }
                                }
                                // Assigned only after the whole array parses. A malformed entry or
                                // a non-object element throws, is logged below, and leaves feature
                                // null while the times are still set.
                                this.feature = stringBuffer.toString();
                            }
                        } catch (Exception e) {
                            Logger2.error(LocateSourceInfo.TAG, e);
                        }
                    }
                }
                this.timestamp = SystemClock.elapsedRealtime();
                this.currTime = System.currentTimeMillis();
            }
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public long getCurrTime() {
            return this.currTime;
        }

        public String getFeature() {
            return this.feature;
        }
    }

    /**
     * Wraps a cell string the caller has already formatted; the class neither parses nor checks
     * it.
     */
    public class CellInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long timestamp;
        public long currTime;
        public String feature;

        public CellInfo(String feature) {
            Object[] objArr = {LocateSourceInfo.this, feature};
            ChangeQuickRedirect changeQuickRedirect = CellInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3494474)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3494474);
                return;
            }
            this.feature = feature;
            this.timestamp = SystemClock.elapsedRealtime();
            this.currTime = System.currentTimeMillis();
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public long getCurrTime() {
            return this.currTime;
        }

        public String getFeature() {
            return this.feature;
        }
    }

    /**
     * Converts ScanResult.timestamp, which is in microseconds since boot, to milliseconds, so
     * 5,000,000 becomes 5000. Returns -1 for a null result or below API 17, where that field is
     * unavailable.
     */
    public static long getSubAge(ScanResult scanResult) {
        Object[] objArr = {scanResult};
        ChangeQuickRedirect changeQuickRedirect = LocateSourceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9424295)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9424295)).longValue();
        }
        if (scanResult == null) {
            return -1L;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return scanResult.timestamp / 1000;
        }
        return -1L;
    }

    public LocateSourceInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocateSourceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2705907)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2705907);
        } else {
            this.mMtWifiInfos = new LinkedList<>();
            this.mTencentWifiInfos = new LinkedList<>();
            this.mMtCellInfos = new LinkedList<>();
            this.mTencentCellInfos = new LinkedList<>();
        }
    }

    /**
     * The getters hand out the live lists, not copies. A caller iterating one should synchronize
     * on that list, since that lock is what keeps the add methods out.
     */
    public LinkedList<WifiInfo> getTencentWifiInfos() {
        return this.mTencentWifiInfos;
    }

    public LinkedList<WifiInfo> getmMtWifiInfos() {
        return this.mMtWifiInfos;
    }

    public LinkedList<CellInfo> getTencentCellInfos() {
        return this.mTencentCellInfos;
    }

    public LinkedList<CellInfo> getMtCellInfos() {
        return this.mMtCellInfos;
    }

    /**
     * Records samples only for fixes whose provider is not "gps". A null fix returns at once, and
     * gps fixes go straight to the debug logging.
     */
    public void addInfoFromTencent(Context context, TencentLocation tencentLocation, String cellFeature) {
        Object[] objArr = {context, tencentLocation, cellFeature};
        ChangeQuickRedirect changeQuickRedirect = LocateSourceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6309042)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6309042);
            return;
        }
        if (tencentLocation == null) {
            return;
        }
        if (!"gps".equals(tencentLocation.getProvider())) {
            // The cell and Wi-Fi lists are locked one after the other, so another thread can
            // briefly see the new cell sample before its Wi-Fi partner arrives.
            synchronized (this.mTencentCellInfos) {
                // Drops the oldest entries until at most 99 remain, so the list never exceeds 100
                // after the add. The trim still runs when cellFeature is empty and nothing is added.
                for (int size = this.mTencentCellInfos.size(); size >= MAX_SIZE_LIMIT; size--) {
                    this.mTencentCellInfos.removeFirst();
                }
                if (!TextUtils.isEmpty(cellFeature)) {
                    this.mTencentCellInfos.add(new CellInfo(cellFeature));
                }
            }
            synchronized (this.mTencentWifiInfos) {
                for (int size = this.mTencentWifiInfos.size(); size >= MAX_SIZE_LIMIT; size--) {
                    this.mTencentWifiInfos.removeFirst();
                }
                // A WifiInfo is appended even when the fix had no Wi-Fi data, so this list gains
                // an entry on every non-gps call. The cell list grows only when cellFeature is
                // non-empty.
                this.mTencentWifiInfos.add(new WifiInfo(tencentLocation));
            }
        }
        // Sizes and the whole object are logged only when DebugChecker reports a debug context.
        if (DebugChecker.isDebug(context)) {
            Logger2.info(TAG, "tencent WiFi size " + this.mTencentWifiInfos.size());
            Logger2.info(TAG, "tencent Cell size " + this.mTencentCellInfos.size());
            Logger2.info(TAG, "to String: " + toString());
        }
    }

    /**
     * Same flow as addInfoFromTencent but for Android Location fixes, except that fixes from the
     * "mars" provider are the ones skipped.
     */
    public void addInfoFromMt(Context context, Location location, String cellFeature) {
        Object[] objArr = {context, location, cellFeature};
        ChangeQuickRedirect changeQuickRedirect = LocateSourceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3315383)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3315383);
            return;
        }
        if (location == null) {
            return;
        }
        if (!"mars".equals(location.getProvider())) {
            synchronized (this.mMtCellInfos) {
                // A list already holding 100 entries drops exactly one here, and the add that
                // follows brings it back to 100.
                for (int size = this.mMtCellInfos.size(); size >= MAX_SIZE_LIMIT; size--) {
                    this.mMtCellInfos.removeFirst();
                }
                if (!TextUtils.isEmpty(cellFeature)) {
                    this.mMtCellInfos.add(new CellInfo(cellFeature));
                }
            }
            synchronized (this.mMtWifiInfos) {
                for (int size = this.mMtWifiInfos.size(); size >= MAX_SIZE_LIMIT; size--) {
                    this.mMtWifiInfos.removeFirst();
                }
                this.mMtWifiInfos.add(new WifiInfo(location));
            }
        }
        if (DebugChecker.isDebug(context)) {
            Logger2.info(TAG, "mt WiFi size " + this.mMtWifiInfos.size());
            Logger2.info(TAG, "mt Cell size " + this.mMtCellInfos.size());
            Logger2.info(TAG, "to String: " + toString());
        }
    }

    /**
     * Synchronized on the class, so two threads making the first call cannot each build an
     * instance; later calls return the same object. The constructor stays public, so separate
     * instances remain possible.
     */
    public static synchronized LocateSourceInfo getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocateSourceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5418097)) {
            return (LocateSourceInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5418097);
        }
        if (mInstance == null) {
            mInstance = new LocateSourceInfo();
        }
        return mInstance;
    }
}
