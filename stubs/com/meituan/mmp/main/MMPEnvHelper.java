// Stand-in for the MMP mini-program engine SDK: the engine's set-up facade. It keeps what the host
// hands over (environment, hooks, custom APIs and events) and serves the custom APIs to pages.
package com.meituan.mmp.main;

import android.content.Context;

import com.meituan.mmp.lib.api.e;
import com.meituan.mmp.lib.map.c;
import com.meituan.mmp.lib.router.TaskSwitchCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps what the host hands over in static fields, with no checks, and getPassportJoinKey gives ""
 * here. registerCustomApi ignores its config argument and keys providers by name. An event accepts
 * listeners only after registerCustomEvent creates its list. The dispatcher it returns copies that
 * list under the lock, then calls each listener outside it, so a listener may add others during
 * dispatch.
 */
public class MMPEnvHelper {
    private static IEnvInfo envInfo;
    private static final Map<String, e> customApis = new HashMap<>();
    private static final Map<String, List<ICustomEventDispatch>> eventListeners = new HashMap<>();
    private static final Map<String, String> userAgentSuffix = new HashMap<>();
    private static boolean checkUpdateFromTestEnv;
    private static boolean hideFirstPageNavigationBarBackImage;
    private static IMMPUserCenter userCenter;
    private static Logger logger;
    private static h cityController;
    private static Object catHelper;
    private static TaskSwitchCallback taskSwitcher;
    private static c locationLoaderProvider;

    public static synchronized void init(IEnvInfo info) {
        envInfo = info;
    }

    public static boolean isInited() {
        return envInfo != null;
    }

    public static IEnvInfo getEnvInfo() {
        return envInfo;
    }

    public static Context getContext() {
        return envInfo == null ? null : envInfo.getApplicationContext();
    }

    public static String getPassportJoinKey() {
        return "";
    }

    public static void setCustomUserAgentSuffix(String key, String value) {
        userAgentSuffix.put(key, value);
    }

    public static void setCheckUpdateFromTestEnv(boolean value) {
        checkUpdateFromTestEnv = value;
    }

    public static void setHideFirstPageNavigationBarBackImage(boolean value) {
        hideFirstPageNavigationBarBackImage = value;
    }

    public static void setMMPUserCenter(IMMPUserCenter center) {
        userCenter = center;
    }

    public static IMMPUserCenter getMMPUserCenter() {
        return userCenter;
    }

    public static void setLogger(Logger value) {
        logger = value;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static void setCityController(h value) {
        cityController = value;
    }

    public static void setCatHelper(Object value) {
        catHelper = value;
    }

    public static void setAppBrandTaskSwitcher(TaskSwitchCallback value) {
        taskSwitcher = value;
    }

    public static TaskSwitchCallback getAppBrandTaskSwitcher() {
        return taskSwitcher;
    }

    public static void setLocationLoaderProvider(c value) {
        locationLoaderProvider = value;
    }

    public static c getLocationLoaderProvider() {
        return locationLoaderProvider;
    }

    /** A later registration under the same name replaces the earlier one. */
    public static synchronized void registerCustomApi(String name, Object config, e provider) {
        customApis.put(name, provider);
    }

    public static synchronized e getCustomApi(String name) {
        return customApis.get(name);
    }

    /** Returns the dispatcher the host raises the event through; pages listen with addCustomEventListener. */
    public static ICustomEventDispatch registerCustomEvent(final String name) {
        synchronized (eventListeners) {
            if (!eventListeners.containsKey(name)) {
                eventListeners.put(name, new CopyOnWriteArrayList<ICustomEventDispatch>());
            }
        }
        return new ICustomEventDispatch() {
            @Override
            public void onCustomEventDispatch(JSONObject data) {
                List<ICustomEventDispatch> listeners;
                synchronized (eventListeners) {
                    listeners = new ArrayList<>(eventListeners.get(name));
                }
                for (ICustomEventDispatch listener : listeners) {
                    listener.onCustomEventDispatch(data);
                }
            }
        };
    }

    /** False when the host never registered the event. */
    public static boolean addCustomEventListener(String name, ICustomEventDispatch listener) {
        synchronized (eventListeners) {
            List<ICustomEventDispatch> listeners = eventListeners.get(name);
            if (listeners == null) {
                return false;
            }
            listeners.add(listener);
            return true;
        }
    }
}
