/*
 * Keeps a process-wide registry from feature key to FeatureProvider and routes writes and reads
 * through it. The put overloads create a PooledFeature on the first use of a key, using the given
 * expiry window, and then hand the value to it. The get overloads either ask the provider to
 * compute directly or, when FeatureManager reports enabled, go through FeatureCache. register, the
 * put and get overloads, remove and keys hold the shared lock while they touch the map; getFeature
 * reads it without locking. The mode-aware put also drops source-0 writes for replayed keys while
 * the manager is enabled.
 */
package com.meituan.banma.matrix.feature.pool;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.FeatureRecorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

/**
 * 用户存储feature数据的队列，可以从这里获取存储的数据。
 */

public class FeaturePool {
    /**
     * Every method in this class first asks PatchProxy.isSupport whether a redirect is installed
     * for its id; if one is, the arguments go to accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keys whose source-0 writes the mode-aware put drops while FeatureManager is enabled, in
     * addition to the keys that FeatureRecorder.isReplayed reports.
     */
    public static Set<String> replayKeys = new HashSet<>();

    // 数据keys配置
    public static ArrayMap<String, FeatureProvider> features = new ArrayMap<>();
    /**
     * Guards features. Provider calls made while it is held, such as PooledFeature.onEvent, take
     * their own list lock nested inside it.
     */
    public static Object lock = new Object();

    /**
     * Returns null for a null or empty key without touching the map. It takes no lock itself, so
     * the create-then-read steps in put hold lock around it.
     */
    public static FeatureProvider getFeature(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 10608952)) {
            return (FeatureProvider) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 10608952);
        } else if (!TextUtils.isEmpty(key)) {
            return features.get(key);
        } else {
            return null;
        }
    }

    /**
     * Ignores null. A provider whose getKey matches an existing key replaces the old one in
     * features, and under the same lock it is also handed to FeatureCache.register.
     */
    public static void register(FeatureProvider provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, null, changeQuickRedirect, 4088990)) {
            PatchProxy.accessDispatch(new Object[]{provider}, null, changeQuickRedirect, 4088990);
        } else if (provider != null) {
            synchronized (lock) {
                features.put(provider.getKey(), provider);
                FeatureCache.register(provider);
            }
        }
    }

    public static void put(final String key, Object value, final long expiredTimeSeconds) {
        if (PatchProxy.isSupport(new Object[]{key, value, new Long(expiredTimeSeconds)}, null, changeQuickRedirect, 16291350)) {
            PatchProxy.accessDispatch(new Object[]{key, value, new Long(expiredTimeSeconds)}, null, changeQuickRedirect, 16291350);
        } else {
            // The literal 0 is an int, so overload resolution picks the mode-aware put rather than
            // the timestamp one. The value is therefore treated as source type 0 and is dropped
            // for replayed keys while the manager is enabled.
            put(key, value, expiredTimeSeconds, 0);
        }
    }

    /**
     * Creates a PooledFeature with expiredTimeSeconds as its expiry window when the key is
     * unknown, then passes timeSecond to onEvent. PooledFeature stamps the entry with the current
     * time instead. Unlike the mode-aware put, this overload does no replay filtering.
     */
    public static void put(final String key, Object value, long timeSecond, final long expiredTimeSeconds) {   // 包含时间戳
        if (PatchProxy.isSupport(new Object[]{key, value, new Long(timeSecond), new Long(expiredTimeSeconds)}, null, changeQuickRedirect, 13205475)) {
            PatchProxy.accessDispatch(new Object[]{key, value, new Long(timeSecond), new Long(expiredTimeSeconds)}, null, changeQuickRedirect, 13205475);
            return;
        }
        synchronized (lock) {
            FeatureProvider feature = getFeature(key);
            if (feature == null) {   //指定过期时间
                // The anonymous Timestamped captures expiredTimeSeconds. PooledFeature reads
                // getTimestamp as its expiry window in seconds, and a negative value turns
                // trimming off.
                features.put(key, new PooledFeature(key, new Timestamped() {
                    @Override
                    public long getTimestamp() {
                        return expiredTimeSeconds;
                    }
                }));
                // The provider is read back through getFeature. An empty key, which getFeature
                // maps to null, therefore leaves feature null, and the value is not stored even
                // though a map entry was just put.
                feature = getFeature(key);
            }
            if (feature != null) {
                feature.onEvent(value, timeSecond);
            }
        }
    }

    /**
     * 回放状态下，来源为0且属于回放key的数据不放入池子中。
     */
    public static void put(final String key, Object value, final long expiredTimeSeconds, int mode) {
        if (PatchProxy.isSupport(new Object[]{key, value, new Long(expiredTimeSeconds), new Integer(mode)}, null, changeQuickRedirect, 7322426)) {
            PatchProxy.accessDispatch(new Object[]{key, value, new Long(expiredTimeSeconds), new Integer(mode)}, null, changeQuickRedirect, 7322426);
            return;
        }
        // Stores when any of these holds: the manager is disabled, the mode is non-zero, or the
        // key is neither reported by FeatureRecorder.isReplayed nor listed in replayKeys. For
        // example, mode 0 on a key in replayKeys with the manager enabled falls to the else branch
        // and is only logged.
        if (!FeatureManager.getInstance().isEnabled() || mode != 0
                || (!FeatureRecorder.isReplayed(key) && !replayKeys.contains(key))) {
            synchronized (lock) {
                FeatureProvider feature = getFeature(key);
                if (feature == null) {   //指定过期时间
                    features.put(key, new PooledFeature(key, new Timestamped() {
                        @Override
                        public long getTimestamp() {
                            return expiredTimeSeconds;
                        }
                    }));
                    feature = getFeature(key);
                }
                if (feature != null) {
                    // store supplies no timestamp, unlike onEvent in the timestamp put;
                    // PooledFeature.store stamps the current time.
                    feature.store(value);
                }
            }
        } else {  //回放状态下不放入
            Logger2.info("FEATURE_RECORD_REPLAY", "FeaturePool put " + key + " value " + value + " SourceType " + mode + " return");
        }
    }

    /**
     * @param key      名字
     * @param function 1时间；其他数量
     * @param value    时长、数量
     * @return 结果数据
     */
    public static Object get(String key, int function, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(function), new Integer(value)}, null, changeQuickRedirect, 451797)) {
            return PatchProxy.accessDispatch(new Object[]{key, new Integer(function), new Integer(value)}, null, changeQuickRedirect, 451797);
        }
        // The lookup and the compute both run under lock, so a put or remove through this class
        // cannot run between them. PooledFeature reads function 1 as a duration in seconds and any
        // other code as a count.
        synchronized (lock) {
            FeatureProvider feature = getFeature(key);
            if (feature != null) {
                // With the manager enabled, the read goes through FeatureCache.fetchValue with the
                // provider; with it disabled, the provider computes directly.
                if (!FeatureManager.isEnabled()) {
                    return feature.compute(function, value);
                } else {
                    return FeatureCache.fetchValue(key, feature, function, value);
                }
            }
        }
        // Reached only when no provider is registered for the key, which includes an empty key.
        return null;
    }

    public static Object get(String key, long start, long end) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(start), new Long(end)}, null, changeQuickRedirect, 2908270)) {
            return PatchProxy.accessDispatch(new Object[]{key, new Long(start), new Long(end)}, null, changeQuickRedirect, 2908270);
        }
        // Same routing as the duration/count get, but selects by a time range in seconds;
        // PooledFeature returns null when start is after end.
        synchronized (lock) {
            FeatureProvider feature = getFeature(key);
            if (feature != null) {
                if (!FeatureManager.isEnabled()) {
                    return feature.compute(start, end);
                } else {
                    return FeatureCache.fetchValue(key, feature, start, end);
                }
            }
        }
        return null;
    }

    public static void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 267252)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 267252);
            return;
        }
        synchronized (lock) {
            FeatureProvider feature = getFeature(key);
            if (feature != null) {
                // reset runs before the mapping is removed, so the provider's stored entries are
                // cleared even if something else still holds a reference to it.
                feature.reset();
                features.remove(key);
            }
        }
    }

    public static Set<String> keys() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8353221)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8353221);
        }
        synchronized (lock) {
            // ArrayMap.keySet returns a view backed by features, so later register, put and remove
            // calls show through it.
            return features.keySet();
        }
    }
}
