/*
 * Holds process-wide configuration. subscribe registers each key with Horn once, keeps a listener
 * list and the last received state for every key, and passes each Horn update to all of that key's
 * listeners. getConfig turns cached JSON text into typed objects through one lazily built Gson.
 * The listener and state maps are guarded by callbackLock, so a listener that joins after an
 * update gets the stored state immediately.
 */
package com.sankuai.titans.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.statistics.impl.StatisticsCenter;
import com.sankuai.titans.statistics.impl.container.ContainerInfo2;
import com.sankuai.titans.statistics.impl.container.VersionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigManager2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Raw JSON text per config key; getConfig parses it again on every call instead of keeping the
     * parsed object.
     */
    public static final Map<String, String> configCache = new HashMap<>();
    public static final Object gsonLock = new Object();
    /**
     * volatile so that the double-checked creation in getGson hands other threads a fully built
     * instance.
     */
    public static volatile Gson gson = null;

    // webview config
    public static WebViewConfig webViewConfig;

    // horn sub
    public static final Object callbackLock = new Object();
    public static final Map<String, ConfigState> configStates = new HashMap<>();
    /**
     * A key present here, even with an empty list, counts as already registered with Horn;
     * removing it would make the next subscribe register it again.
     */
    public static final Map<String, List<HornCallback>> callbacks = new HashMap<>();

    public static Object getCallbackLock() {
        return callbackLock;
    }

    public static Map getConfigStates() {
        return configStates;
    }

    public static Map getCallbacks() {
        return callbacks;
    }


    public static void subscribe(final String key, HornCallback changedListener, Map<String, Object> keyValues) {
        if (PatchProxy.isSupport(new Object[]{key, changedListener, keyValues}, null, changeQuickRedirect, 10888100)) {
            PatchProxy.accessDispatch(new Object[]{key, changedListener, keyValues}, null, changeQuickRedirect, 10888100);
            return;
        }
        synchronized (callbackLock) {
            // Later subscribers only join the list and keyValues is ignored, e.g. a second
            // subscribe("webview", l, otherParams) still follows the first appid.
            if (callbacks.containsKey(key)) {
                if (changedListener == null) {
                    return;
                }
                callbacks.get(key).add(changedListener);
                ConfigState configState = configStates.get(key);
                if (configState != null) {
                    // Replays the stored state at once, so a late listener does not miss an update
                    // that has already arrived.
                    changedListener.onChanged(configState.isEnabled(), configState.getContent());
                }
                return;
            } else {
                List<HornCallback> callBacks = new ArrayList<>();
                if (changedListener != null) {
                    callBacks.add(changedListener);
                }
                // A null listener on the first call still creates the list, and that alone is
                // enough to trigger the registration below.
                callbacks.put(key, callBacks);
            }
        } // synchronized
        final String hornKey = buildHornKey(key, keyValues);
        Horn.register(hornKey, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String data) {
                // Listeners run with callbackLock held, so subscribe calls from other threads wait
                // until every listener returns.
                synchronized (getCallbackLock()) {
                    getConfigStates().put(key, new ConfigState(enable, data));
                    List<HornCallback> callbackList = (List<HornCallback>) getCallbacks().get(key);
                    if (callbackList == null) {
                        return;
                    }
                    for (HornCallback hornCallback : callbackList) {
                        hornCallback.onChanged(enable, data);
                    }
                    //兜底上报
                    if (!enable || TextUtils.isEmpty(data)) {
                        ContainerInfo2 containerInfo = ContainerInfo2.create("20.24.4", hornKey);
                        StatisticsCenter.getInstance().reportContainerInfo(containerInfo);
                    }
                    VersionEvent versionEvent = VersionEvent.create("20.24.4");
                    StatisticsCenter.getInstance().reportVersionEvent(versionEvent);
                }
            }
        }, keyValues);
    }

    public static <T> T getConfig(String key, Class<T> clazz, T defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, clazz, defaultValue}, null, changeQuickRedirect, 1049328)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key, clazz, defaultValue}, null, changeQuickRedirect, 1049328);
        }
        // WebViewConfig is never parsed from configCache: the static field is returned, or the
        // default when that field is null.
        if (clazz == WebViewConfig.class) {
            if (webViewConfig == null) {
                return defaultValue;
            }
            return (T) webViewConfig;
        }

        try {
            String content = configCache.get(key);
            if (TextUtils.isEmpty(content)) {
                return defaultValue;
            }
            // A JSON text that is literally null makes Gson return null here, not the default.
            return getGson().fromJson(content, clazz);
        } catch (JsonSyntaxException e) {
            // malformed content falls back to the default value
        }
        return defaultValue;
    }

    public static WebViewConfig getWebViewConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10318172)) {
            return (WebViewConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10318172);
        }
        // When no config is set, each call builds a new default whose sections are already
        // non-null.
        return getConfig("webview", WebViewConfig.class, new WebViewConfig());
    }

    public static Gson getGson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11003531)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11003531);
        }
        // The outer check keeps later calls lock-free, and the inner check stops two threads that
        // both saw null from building two instances.
        if (gson == null) {
            synchronized (ConfigManager2.class) {
                if (gson == null) {
                    // Exclude data fields by default.
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                    gson = gsonBuilder.create();
                }
            }
        }
        return gson;
    }

    private static String buildHornKey(String biz, Map<String, Object> keyValues) {
        if (PatchProxy.isSupport(new Object[]{biz, keyValues}, null, changeQuickRedirect, 4078308)) {
            return (String) PatchProxy.accessDispatch(new Object[]{biz, keyValues}, null, changeQuickRedirect, 4078308);
        }
        if (TextUtils.isEmpty(biz) && keyValues == null) {
            throw new IllegalArgumentException("pull config:biz is null or params is null");
        }
        // Keys other than "webview" pass through unchanged, e.g. "cache" stays "cache"; "webview"
        // needs an "appid" String in keyValues, e.g. appid "10" gives "webview_10".
        if (!"webview".equals(biz)) {
            return biz;
        }
        return "webview_" + (String) keyValues.get("appid");
    }
}
