/*
 * Keeps a process-wide map from string keys to values, each stamped with the elapsed-realtime
 * moment it was saved. Values can be read back unconditionally or only while younger than an age
 * the caller passes. getInstance lazily creates one shared instance. saveCacheData and both
 * getCacheData overloads are synchronized on that instance, so writes and reads of mCacheData
 * never overlap.
 */
package com.meituan.android.common.locate.api;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class InnerApiControlCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile InnerApiControlCache mMtCacheManger;
    public Map<String, CacheData> mCacheData;

    public InnerApiControlCache() {
        // Each method begins with this PatchProxy check; when it reports support, the call goes to
        // PatchProxy.accessDispatch and the body below does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13579417)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13579417);
            return;
        }
        mCacheData = new HashMap<>();
    }

    public static InnerApiControlCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7013277)) {
            return (InnerApiControlCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7013277);
        }
        // Double-checked locking: the volatile field lets the unlocked first check see only a
        // fully built instance, and the locked second check stops two threads from both creating
        // one.
        if (mMtCacheManger == null) {
            synchronized (InnerApiControlCache.class) {
                if (mMtCacheManger == null) {
                    mMtCacheManger = new InnerApiControlCache();
                }
            }
        }
        return mMtCacheManger;
    }

    public synchronized void saveCacheData(String key, Object data) {
        if (PatchProxy.isSupport(new Object[]{key, data}, this, changeQuickRedirect, 2533211)) {
            PatchProxy.accessDispatch(new Object[]{key, data}, this, changeQuickRedirect, 2533211);
            return;
        }
        // Saving under an existing key replaces the old entry and restarts its age from now.
        CacheData cacheData = new CacheData(data);
        mCacheData.put(key, cacheData);
    }

    public synchronized Object getCacheData(String key, long validTime) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(validTime)}, this, changeQuickRedirect, 3541178)) {
            return PatchProxy.accessDispatch(new Object[]{key, new Long(validTime)}, this, changeQuickRedirect, 3541178);
        }
        CacheData cacheData = mCacheData.get(key);
        if (cacheData == null)
            return null;
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // computed age follows real elapsed time.
        long nowTime = SystemClock.elapsedRealtime();
        // The bound is inclusive: saved at 1000 ms with validTime 500, a read at 1500 returns the
        // data and one at 1501 returns null; the stale entry stays in the map.
        if (nowTime - cacheData.timeStamp <= validTime) {
            return cacheData.data;
        } else
            return null;
    }

    /**
     * Returns the stored value however old it is, or null for an unknown key.
     */
    public synchronized Object getCacheData(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 2677461)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 2677461);
        }
        CacheData cacheData = mCacheData.get(key);
        if (cacheData == null)
            return null;
        else
            return cacheData.data;
    }

    private static class CacheData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long timeStamp;
        public Object data;

        public CacheData(Object data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 1296799)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 1296799);
                return;
            }
            this.data = data;
            // The stamp is taken here, so an entry's age counts from its construction in
            // saveCacheData.
            this.timeStamp = SystemClock.elapsedRealtime();
        }
    }
}
