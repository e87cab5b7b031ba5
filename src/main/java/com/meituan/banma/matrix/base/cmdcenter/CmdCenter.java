/*
 * Holds one instance per scene config class, keyed by class name and created by reflection, and
 * exposes each through its BehaviorSubject. loadScenes finds scene classes from asset names under
 * "scene", registers them, then observes a shared notify key. fetchSceneConfig requests remote
 * config for scenes whose fetch time is 1. On success it saves and dispatches the response, marks
 * the current process as notified, and publishes the version on that key. A process whose name
 * differs from the marked one then reloads every scene from storage and re-emits it. getStorage
 * picks scene storage or IoT storage from the matching scene's usesRemoteStorage flag.
 */
package com.meituan.banma.matrix.base.cmdcenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.cmdcenter.api.CmdBean;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneFetchError;
import com.meituan.banma.matrix.base.cmdcenter.storage.BaseCmdStorage;
import com.meituan.banma.matrix.base.cmdcenter.storage.IotCmdStorage;
import com.meituan.banma.matrix.base.cmdcenter.storage.SceneStorage;
import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtils;
import com.meituan.banma.matrix.base.net.DefaultNetConfig;
import com.meituan.banma.matrix.MatrixConfig;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.WaybillIpcClient;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class CmdCenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A ConcurrentHashMap keyed by fully qualified class name. getSceneMap returns this same map,
     * not a copy.
     */
    public Map<String, BaseSceneConfig2> sceneMap;

    /**
     * The instance is created when getInstance first touches this holder class, and class
     * initialization makes that happen exactly once.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final CmdCenter instance = new CmdCenter();
    }

    private CmdCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1237016)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1237016);
            return;
        }

        sceneMap = new ConcurrentHashMap<>();
    }

    public static CmdCenter getInstance() {
        return InstanceHolder.instance;
    }

    public void loadScenes(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6783374)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6783374);
            return;
        }

        long logOut = System.currentTimeMillis();
        // Starts empty so that a failing list() call falls through to the "no scene registered"
        // return below.
        String[] packageName = new String[0];
        try {
            packageName = context.getResources().getAssets().list("scene");
        } catch (Exception e) {
            Logger2.debug("CmdCenter", e);
        }

        if (packageName == null || packageName.length == 0) {
            Logger2.error("CmdCenter", "cmd center no scene registered");
            return;
        }

        List<Class> sceneClassList = new ArrayList<>();
        for (String name : packageName) {
            // Each asset name is used as a class simple name in the scenescanner package; an asset
            // "Foo" maps to com.meituan.banma.scenescanner.Foo. Its static getSceneClassList()
            // result is merged only if it is a List, and missing classes are skipped silently.
            final String insideClassName = "com.meituan.banma.scenescanner." + name;
            Class clazz = ReflectUtils.findClass(insideClassName);
            if (clazz != null) {
                Object typeList = ReflectUtils.invokeStaticMethod(clazz, "getSceneClassList", new Object[0]);
                if (typeList instanceof List) {
                    sceneClassList.addAll((List) typeList);
                }
            }
        }

        // Registration comes before subscribing, so scenes are already in sceneMap when the notify
        // observer iterates it.
        registerScenes(sceneClassList);

        subscribeMultiProcessNotify();

        Logger2.debug("CmdCenter",
                " register " + sceneClassList.size() + " scenes take " + (System.currentTimeMillis() - logOut));
    }

    /**
     * Classes that are not BaseSceneConfig2 subtypes are skipped without logging.
     */
    public void registerScenes(List<Class> classList) {
        if (PatchProxy.isSupport(new Object[]{classList}, this, changeQuickRedirect, 2161351)) {
            PatchProxy.accessDispatch(new Object[]{classList}, this, changeQuickRedirect, 2161351);
            return;
        }

        for (Class clazz : classList) {
            if (BaseSceneConfig2.class.isAssignableFrom(clazz)) {
                registerScene(clazz);
            }
        }
    }

    /**
     * Synchronized so two threads cannot both create an instance for the same class. refresh runs
     * before put, so an instance reached through the map has already been refreshed. Registering a
     * class again returns the existing subject without refreshing it a second time.
     */
    public synchronized BehaviorSubject<BaseSceneConfig2> registerScene(@NonNull Class<? extends BaseSceneConfig2> sceneClass) {
        if (PatchProxy.isSupport(new Object[]{sceneClass}, this, changeQuickRedirect, 14834928)) {
            return (BehaviorSubject<BaseSceneConfig2>) PatchProxy
                    .accessDispatch(new Object[]{sceneClass}, this, changeQuickRedirect, 14834928);
        }

        BaseSceneConfig2 baseScene = sceneMap.get(sceneClass.getName());
        if (baseScene == null) {
            baseScene = ReflectUtils.newInstance(sceneClass);
            baseScene.refresh();
            sceneMap.put(sceneClass.getName(), baseScene);
            Logger2.debug("CmdCenter", sceneClass.getName() + " create instance " + baseScene);
        }
        Logger2.debug("CmdCenter", sceneClass.getName() + " register");

        return baseScene.sceneConfigBehavior;
    }

    public void fetchSceneConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2033161)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2033161);
            return;
        }

        Logger2.debug("CmdCenter", "iot cmd center launch fetch begin");

        // A Set, so two scenes sharing a key send that key only once.
        Set<String> registerSceneKeys = new HashSet<>();
        List<BaseSceneConfig2> remoteSceneList = new ArrayList<>();
        for (BaseSceneConfig2 scene : sceneMap.values()) {
            // Only scenes whose getFetchTime() is 1 are requested here.
            if (1 == scene.getFetchTime()) {
                registerSceneKeys.add(scene.getSceneKey());
                remoteSceneList.add(scene);
            }
        }

        if (registerSceneKeys.isEmpty()) {
            Logger2.debug("CmdCenter", "iot cmd center no need launch fetch");
            return;
        }

        // The key set is serialized to a JSON string and sent as the "sceneKeys" parameter.
        String sceneJson = JsonUtils.toJson2(registerSceneKeys);

        Logger2.debug("CmdCenter", "iot cmd center launch fetch " + sceneJson);

        Map params = DefaultNetConfig.init().getParams();
        params.put("sceneKeys", sceneJson);

        MatrixManager.getInstance().report("/matrix/getSceneConfig", params, new MatrixConfig.LogCallback() {
            @Override
            public void onSuccess(int statusCode, String apiName, String rspString) {
                // A response that cannot be parsed ends the callback without saving, notifying or
                // sending the event.
                CmdBean cmd = JsonUtils.fromJson3(rspString, CmdBean.class);
                if (cmd == null) {
                    return;
                }

                cmd.saveVersion();
                cmd.saveAndDispatch();

                // This process marks itself before publishing the version. Its own observer then
                // sees its name and skips reloading the scenes it has just dispatched.
                markProcessNotified();

                // The key is first set to -1 with putLocal and then set to the fetched version
                // with put. The observer in subscribeMultiProcessNotify reacts to changes of this
                // key.
                DataBoardCore.getInstance().putLocal(KEY_CMD_CENTER_MULTI_PROCESS_NOTIFY, Long.valueOf(-1L));
                CmdCenter.this.postMultiProcessNotify(cmd.version);

                // After configs are saved, a "configFetched" event is sent through
                // WaybillIpcClient.
                MatrixAlgEvent event = new MatrixAlgEvent("configFetched", null);
                WaybillIpcClient.getInstance().sendEvent(event);
            }

            @Override
            public void onFailure(int retCode, String apiname, String msg) {
                // A failure is only logged, and nothing here retries the request.
                Logger2.debug("CmdCenter", (Object) new SceneFetchError(retCode, msg));
            }
        });
    }

    /**
     * An unknown class is registered on demand, so callers can subscribe before loadScenes has
     * run.
     */
    public BehaviorSubject<BaseSceneConfig2> getBehavior(@NonNull Class<? extends BaseSceneConfig2> sceneClass) {
        if (PatchProxy.isSupport(new Object[]{sceneClass}, this, changeQuickRedirect, 8723899)) {
            return (BehaviorSubject<BaseSceneConfig2>) PatchProxy
                    .accessDispatch(new Object[]{sceneClass}, this, changeQuickRedirect, 8723899);
        }

        BaseSceneConfig2 baseScene = sceneMap.get(sceneClass.getName());
        if (baseScene == null) {
            registerScene(sceneClass);
            baseScene = sceneMap.get(sceneClass.getName());
            Logger2.debug("CmdCenter", sceneClass.getName() + " get instance " + baseScene);
        }

        return baseScene.sceneConfigBehavior;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseSceneConfig2> T getScene(@NonNull Class<T> sceneClass) {
        if (PatchProxy.isSupport(new Object[]{sceneClass}, this, changeQuickRedirect, 14053842)) {
            return (T) PatchProxy.accessDispatch(new Object[]{sceneClass}, this, changeQuickRedirect, 14053842);
        }

        BaseSceneConfig2 baseScene = sceneMap.get(sceneClass.getName());
        if (baseScene == null) {
            registerScene(sceneClass);
            baseScene = sceneMap.get(sceneClass.getName());
        }

        return (T) baseScene;
    }

    public Map<String, BaseSceneConfig2> getSceneMap() {
        return sceneMap;
    }

    /**
     * Does a linear scan comparing each scene's key, and the first match decides the result. A
     * null or empty key, or a key with no matching scene, returns false.
     */
    public boolean isSceneEnabled(String cmdKey) {
        if (PatchProxy.isSupport(new Object[]{cmdKey}, this, changeQuickRedirect, 10182123)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{cmdKey}, this, changeQuickRedirect, 10182123);
        }

        if (TextUtils.isEmpty(cmdKey)) {
            return false;
        }

        for (Map.Entry<String, BaseSceneConfig2> entry : sceneMap.entrySet()) {
            BaseSceneConfig2 sceneConfig = entry.getValue();
            if (TextUtils.equals(cmdKey, sceneConfig.getSceneKey())) {
                return sceneConfig.usesRemoteStorage();
            }
        }
        return false;
    }

    /**
     * A registered scene whose usesRemoteStorage is true routes to SceneStorage. An unknown key,
     * or one whose scene returns false, routes to IotCmdStorage.
     */
    public BaseCmdStorage getStorage(String cmdKey) {
        if (PatchProxy.isSupport(new Object[]{cmdKey}, this, changeQuickRedirect, 8681769)) {
            return (BaseCmdStorage) PatchProxy.accessDispatch(new Object[]{cmdKey}, this, changeQuickRedirect, 8681769);
        }

        return isSceneEnabled(cmdKey)
                ? SceneStorage.getInstance()
                : IotCmdStorage.getInstance();
    }

    private static final String KEY_CMD_CENTER_MULTI_PROCESS_NOTIFY = "cmd_center_multi_process_notify";

    private void subscribeMultiProcessNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6508627)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6508627);
            return;
        }

        DataBoardCore.getInstance().observeChanges(KEY_CMD_CENTER_MULTI_PROCESS_NOTIFY).subscribe(new Action1() {
            @Override
            public void call(Object value) {
                // An equal name means this process wrote the marker in markProcessNotified during
                // its own fetch, so it skips the reload.
                String processName = DataBoardCore.getInstance().getString("scene_config_has_notify_process", "");
                if (TextUtils.equals(processName, ProcessUtils2.getProcessName())) {
                    Logger2.debug("CmdCenter", processName + " has notified success!");
                    return;
                }

                // Each scene reloads its fields from storage before emitting, so subscribers
                // receive the stored config.
                for (BaseSceneConfig2 scene : CmdCenter.this.sceneMap.values()) {
                    scene.loadFieldsFromStorage();
                    scene.sceneConfigBehavior.onNext(scene);
                }

                Logger2.debug("CmdCenter", "multi process notify success");
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable e) {
                Logger2.error("CmdCenter", "multi process notify error");
            }
        });
    }

    public void markProcessNotified() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5445448)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5445448);
            return;
        }

        // Stored with putLocal under "scene_config_has_notify_process". The notify observer
        // compares this value against its own process name.
        DataBoardCore.getInstance().putLocal("scene_config_has_notify_process", ProcessUtils2.getProcessName());
    }

    public void postMultiProcessNotify(long version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, changeQuickRedirect, 14956368)) {
            PatchProxy.accessDispatch(new Object[]{version}, this, changeQuickRedirect, 14956368);
            return;
        }

        // The version value is the change that wakes the observers subscribed in
        // subscribeMultiProcessNotify.
        DataBoardCore.getInstance().put(KEY_CMD_CENTER_MULTI_PROCESS_NOTIFY, Long.valueOf(version));
    }
}
