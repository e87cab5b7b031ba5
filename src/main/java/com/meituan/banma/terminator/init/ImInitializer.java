/*
 * Connects the IM layer and the live-stream SDK once an IM switch in AppStore is on, then connects
 * or disconnects IM in response to login and logout events. A single instance, created lazily
 * through a holder class, owns an ImBzConfig whose getters read AppStore each time they are
 * called. When the switch equals 1 and setup has not yet completed, init configures ImBzManager
 * with that config, connects, registers two MsiEventCenter listeners and initializes LiveManager.
 * The listener singletons forward events back into the static dispatch methods, which log each
 * event and connect or disconnect IM depending on a flag in the event data.
 */
package com.meituan.banma.terminator.init;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.im_bz.ImBzConfig;
import com.meituan.banma.im_bz.ImBzManager;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.config.ConfigManager2;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.msi.MsiEventCenter;
import com.meituan.msi.event.MsiEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.LiveConfig;
import com.sankuai.meituan.mtlive.core.LiveInfoProvider;
import com.sankuai.meituan.mtlive.core.LiveManager;
import com.sankuai.xm.network.setting.EnvType;

import java.util.HashSet;
import java.util.Set;

public class ImInitializer {
    /**
     * Built once in the constructor and passed to ImBzManager.init; its getters are plain methods,
     * so their values come from AppStore when the manager calls them, not when the config was
     * built.
     */
    public ImBzConfig imConfig;
    public MsiEventListener loginListener;
    public MsiEventListener logoutListener;
    /**
     * Becomes true only after every step in init returns, so if any step throws, a later init call
     * runs the whole sequence again.
     */
    public boolean initialized;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and JVM
     * class initialization makes that happen only once, even with concurrent callers.
     */
    private static class ImInitializerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ImInitializer instance = new ImInitializer();

        public static ImInitializer getInstance() {
            return instance;
        }
    }

    public static ImInitializer getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 198220)) {
            return (ImInitializer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 198220);
        }
        return ImInitializerHolder.getInstance();
    }

    private ImInitializer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4804531)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4804531);
            return;
        }
        // Both listeners are stateless singletons that call back into this class's static dispatch
        // methods, so they need no reference to this instance.
        loginListener = LoginEventListener.instance;
        logoutListener = LogoutEventListener.instance;

        imConfig = new ImBzConfig() {
            @Override
            public String getAppKey() {
                return AppStore.getUserId();
            }

            @Override
            public String getAppSecret() {
                return AppStore.getUserToken();
            }

            @Override
            public String getServerUrl() {
                return AppStore.getRiderName();
            }

            @Override
            public String getUserToken() {
                return AppStore.getPushToken();
            }

            @Override
            public Set<Short> getBlockedCommands() {
                Set<Short> blocked = new HashSet<>();
                blocked.add((short) 1025);
                blocked.add((short) 1001);
                return blocked;
            }

            @Override
            public EnvType getNetworkSetting() {
                return EnvType.ENV_RELEASE;
            }

            @Override
            public int getConnectTimeout() {
                return (int) AppStore.getUserOrgCityId();
            }

            @Override
            public int getEnableFlag() {
                return AppStore.getImSwitch();
            }

            @Override
            public String getDeviceId() {
                return AppStore.getRiderPhone();
            }

            @Override
            public String getUserName() {
                EnvType env = getNetworkSetting();
                if (EnvType.ENV_TEST == env) {
                    return ConfigManager2.getInstance().getImSwimlane();
                }
                return "";
            }

            @Override
            public short getProtocolVersion() {
                return 91;
            }

            @Override
            public short getClientType() {
                return 359;
            }

            @Override
            public int getAppVersionCode() {
                return 18;
            }

            @Override
            public String getChannel() {
                return "2.1.4.378";
            }

            @Override
            public int getRetryCount() {
                return 1;
            }
        };
    }

    /**
     * 初始化
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14520454)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14520454);
            return;
        }
        // Both conditions are checked on every call: while the switch is 0, nothing happens and
        // initialized stays false, so a later call made after the switch turns to 1 still sets up
        // IM.
        if (AppStore.getImSwitch() == 1 && !initialized) {
            // init must come before connect so the manager already has the config; the listeners
            // are registered only after this first connect, so login or logout events sent earlier
            // do not reach the handlers.
            ImBzManager.getInstance().init(imConfig);
            ImBzManager.getInstance().connect();
            registerEventListeners();
            initLiveSdk(MainApplication.instance);
            initialized = true;
        }
    }

    private void registerEventListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7704892)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7704892);
            return;
        }
        // Both events are registered under the same scope string; the handlers below run only for
        // events published under these exact names.
        MsiEventCenter.register("huojuLoginResultEvent", "banma", loginListener);
        MsiEventCenter.register("huojuLogoutResultEvent", "banma", logoutListener);
    }

    /**
     * Logs every event it receives, then connects IM only when data holds loginSucc equal to 1:
     * {"loginSucc":1} connects, while {"loginSucc":0}, a missing key or null data is only logged.
     */
    private static void handleLoginEvent(String eventName, String scope, JsonObject data, String fromModule) {
        if (PatchProxy.isSupport(new Object[]{eventName, scope, data, fromModule}, null, changeQuickRedirect, 4929617)) {
            PatchProxy.accessDispatch(new Object[]{eventName, scope, data, fromModule}, null, changeQuickRedirect, 4929617);
            return;
        }
        // The ternary keeps the log line from failing when data is null and writes the text null
        // in its place.
        LogUtils2.log("ImInitializer", (Object) ("eventName: " + eventName + ", scope: " + scope + ", fromModule: " + fromModule + ", data: " + (data != null ? data.toString() : "null")));
        if (data != null && data.get("loginSucc") != null && data.get("loginSucc").getAsInt() == 1) {
            //判断接口返回loginSucc为1时连接IM
            ImBzManager.getInstance().connect();
        }
    }

    /**
     * Mirrors handleLoginEvent using the logoutSucc key: only a value of 1 disconnects IM, and
     * anything else is logged and ignored.
     */
    private static void handleLogoutEvent(String eventName, String scope, JsonObject data, String fromModule) {
        if (PatchProxy.isSupport(new Object[]{eventName, scope, data, fromModule}, null, changeQuickRedirect, 315846)) {
            PatchProxy.accessDispatch(new Object[]{eventName, scope, data, fromModule}, null, changeQuickRedirect, 315846);
            return;
        }
        LogUtils2.log("ImInitializer", (Object) ("eventName: " + eventName + ", scope: " + scope + ", fromModule: " + fromModule + ", data: " + (data != null ? data.toString() : "null")));
        if (data != null && data.get("logoutSucc") != null && data.get("logoutSucc").getAsInt() == 1) {
            //判断接口返回logoutSucc为1时断开IM连接
            ImBzManager.getInstance().disconnect();
        }
    }

    /**
     * 初始化直播sdk
     */
    private void initLiveSdk(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12209152)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12209152);
            return;
        }
        // Called from init with MainApplication.instance as the context; the provider's getters
        // read AppConstants and AppStore on every call, so the ids reflect AppStore at the moment
        // the SDK asks for them.
        LiveManager.getInstance().init(context, new LiveConfig.Builder().setDebug(false).setInfoProvider(new LiveInfoProvider() {
            @Override
            public String getDeviceId() {
                return AppConstants.getDeviceId();
            }

            @Override
            public String getUserId() {
                return AppStore.getUserId();
            }

            @Override
            public String getSwimlane() {
                return null;
            }

            @Override
            public int getAppId() {
                return 359;
            }
        }).build());
    }

    /**
     * Public static entry for LoginEventListener, needed because the handler is private; it adds
     * no logic of its own.
     */
    public static void dispatchLoginEvent(String eventName, String scope, JsonObject data, String fromModule) {
        handleLoginEvent(eventName, scope, data, fromModule);
    }

    /**
     * Public static entry for LogoutEventListener, forwarding unchanged to the private handler.
     */
    public static void dispatchLogoutEvent(String eventName, String scope, JsonObject data, String fromModule) {
        handleLogoutEvent(eventName, scope, data, fromModule);
    }
}
