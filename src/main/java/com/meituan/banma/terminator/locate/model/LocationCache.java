/*
 * Persists the recent location list as JSON in shared preferences and keeps an in-memory copy
 * keyed by a tag written to DataBoardCore. saveToCache writes the JSON and a fresh tag but leaves
 * the memory copy alone. The next loadCache then sees the changed tag and rereads preferences. The
 * memory copy is reused only in the main process, and only while its tag still matches the stored
 * one.
 */
package com.meituan.banma.terminator.locate.model;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.banma.terminator.utils.SpUtils;
import com.meituan.banma.terminator.utils.ProcessHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class LocationCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 内存缓存：写入时的tag与定位列表
    public static volatile Pair<String, ArrayList<LocationInfo>> cache;

    public static void saveToCache(@NonNull ArrayList<LocationInfo> locations) {
        if (PatchProxy.isSupport(new Object[]{locations}, null, changeQuickRedirect, 8075333)) {
            PatchProxy.accessDispatch(new Object[]{locations}, null, changeQuickRedirect, 8075333);
            return;
        }
        try {
            SpUtils.putString("location_history", JSON.toJSONString(locations));
            // Milliseconds times 10000 plus a random 0 to 999, so two saves in the same
            // millisecond differ unless the random part repeats. For example, at 1000 ms with a
            // random part of 437 the tag is 10000437.
            long tag = System.currentTimeMillis() * 10000 + ((int) (Math.random() * 1000));
            DataBoardCore.getInstance().put("location_cache_tag", String.valueOf(tag));
            LogUtils2.info("LocationCache", (Object) ("写入定位tag：" + tag));
        } catch (Throwable e) {
            LogUtils2.error("LocationCache", e);
        }

    }

    public static synchronized ArrayList<LocationInfo> loadCache() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3451112)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3451112);
        }
        if (isCacheValid()) {
            LogUtils2.info("LocationCache", (Object) ("获取定位数据命中缓存，当前内存tag：" + cache.first));
            return cache.second;
        }
        // The tag is read before the data. An empty string means no save tag is recorded.
        String tag = DataBoardCore.getInstance().getString("location_cache_tag", "");
        String data = SpUtils.getString("location_history", "");
        // Missing or unparsable JSON yields an empty list rather than null, so callers such as
        // saveLocation can append to the result directly.
        ArrayList<LocationInfo> locations = new ArrayList<LocationInfo>();
        if (!TextUtils.isEmpty(data)) {
            try {
                locations.addAll(JSON.parseArray(data, LocationInfo.class));
            } catch (Throwable e) {
                LogUtils2.error("LocationCache", e);
            }
        }
        cache = new Pair<String, ArrayList<LocationInfo>>(tag, locations);
        return locations;
    }

    private static boolean isCacheValid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 930283)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 930283);
        }
        // An empty tag or an empty list never counts as valid, so an empty history is reread from
        // preferences on every load. Processes other than the main one always reread.
        if (ProcessHelper.isMainProcess(AppContext.getContext()) && cache != null && !TextUtils.isEmpty(cache.first)
                && cache.second != null && cache.second.size() != 0) {
            String tag = DataBoardCore.getInstance().getString("location_cache_tag", "");
            return cache.first.equals(tag);
        }
        return false;
    }
}
