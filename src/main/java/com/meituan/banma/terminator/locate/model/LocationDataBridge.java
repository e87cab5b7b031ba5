/*
 * Manages the short history of location fixes on top of LocationCache. Each new fix is appended,
 * entries more than 90 seconds old are dropped, the list is trimmed and then saved back. Readers
 * pick a preferred fix by scanning from the newest end for one that is both accurate enough and
 * recent. The current city is stored separately as a plain preference string.
 */
package com.meituan.banma.terminator.locate.model;

import android.text.TextUtils;

import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.banma.terminator.utils.SpUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class LocationDataBridge {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 保存定位点，并移除超过一分半钟的定位点
     *
     * @param location info
     */
    public static void saveLocation(LocationInfo location) {

        if (PatchProxy.isSupport(new Object[]{location}, null, changeQuickRedirect, 13958081)) {
            PatchProxy.accessDispatch(new Object[]{location}, null, changeQuickRedirect, 13958081);
            return;
        }
        long startTime = System.currentTimeMillis();
        // This is the cached list object itself, so the add and the removals below also change the
        // in-memory copy before it is saved.
        ArrayList<LocationInfo> allPoints = getLocationCache();

        allPoints.add(location);
        Iterator<LocationInfo> it = allPoints.iterator();
        while (it.hasNext()) {
            LocationInfo point = it.next();
            // Age is measured against the current time for each point. With now at 200000 ms, a
            // point stamped 100000 is 100000 ms old and is removed, while one stamped 120000 is
            // 80000 ms old and is kept. The new point is checked too, so a fix stamped over 90
            // seconds ago is not kept.
            long liveTime = System.currentTimeMillis() - point.getTime();
            if (liveTime > 90000L) {
                it.remove();
            }
        }
        // Only the entry at index 0, the earliest inserted, is removed, and only one per call.
        if (allPoints.size() > 100) {
            allPoints.remove(0);
            LogUtils2.info("LocationDataBridge", (Object) "sp location size exceed the max size 100, remove the oldest");
        }
        LocationCache.saveToCache(allPoints);
        LogUtils2.info("LocationDataBridge", (Object) ("save location info to sp take " + (System.currentTimeMillis() - startTime) + " size " + allPoints.size()));
    }

    /**
     * 获取定位点缓存
     *
     * @return ArrayList<LocationInfo> List<LocationInfo>
     */
    public static ArrayList<LocationInfo> getLocationCache() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7693581)) {
            return (ArrayList<LocationInfo>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7693581);
        }
        return LocationCache.loadCache();
    }

    /**
     * 获取最后一个定位，即较优质的定位点
     *
     * @return LocationInfo
     */
    public static LocationInfo getLastLocation() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14566622)) {
            return (LocationInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14566622);
        }
        // Same result as getBestLocation, including null when the history is empty.
        return getBestLocation();
    }

    /**
     * 获取较优质的定位点：倒序查找精度不超过500且在一分半钟以内的定位，找不到则取最后一个定位
     *
     * @return LocationInfo
     */
    public static LocationInfo getBestLocation() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10064517)) {
            return (LocationInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10064517);
        }
        ArrayList<LocationInfo> allPoints = getLocationCache();
        // An empty history returns null, so callers must handle a missing location.
        if (allPoints.size() == 0) {
            return null;
        }
        LocationInfo selectedInfo = null;
        for (int i = allPoints.size() - 1; i >= 0; i--) {
            LocationInfo info = allPoints.get(i);
            // Accuracy must be 500 or less and age strictly under 90000 ms. A fix at accuracy 500
            // that is 89999 ms old qualifies; one at 500.1 does not.
            if (info.getAccuracy() <= 500.0F && System.currentTimeMillis() - info.getTime() < 90000L) {
                selectedInfo = info;
                break;
            }
        }
        if (selectedInfo == null) {
            // No fix passed both tests, so the newest entry is returned whatever its accuracy or
            // age.
            selectedInfo = allPoints.get(allPoints.size() - 1);
        }
        return selectedInfo;
    }

    /**
     * 获取定位返回的城市。
     *
     * @return String
     */
    @SuppressWarnings("unused")
    public static String getCurrentCity() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3747629)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3747629);
        }
        return SpUtils.getString("current_city", "");
    }

    /**
     * 更新当前定位城市。
     *
     * @param City 城市
     */
    @SuppressWarnings("unused")
    public static void setCurrentCity(String City) {

        if (PatchProxy.isSupport(new Object[]{City}, null, changeQuickRedirect, 15394907)) {
            PatchProxy.accessDispatch(new Object[]{City}, null, changeQuickRedirect, 15394907);
            return;
        }
        // Null or empty names are ignored, and a name equal to the stored one skips both the write
        // and the log.
        if (!TextUtils.isEmpty(City)) {
            if (!City.equals(getCurrentCity())) {
                LogUtils2.info("current_city", new Object[]{"cityChanged...currentCity=" + City});
                SpUtils.putString("current_city", City);
            }
        }
    }
}
