/*
 * Process-wide registry of scene configuration objects, each a BaseSceneConfig created once per
 * class and exposed through its BehaviorSubject. registerSceneConfig, or observeSceneConfig on
 * first use, builds and initialises an instance and, if it asks, subscribes a
 * MultiProcessNotifyAction to a per-scene DataBoardCore key. updateSceneConfig queues write tasks
 * on one background thread, notifySceneConfig2 re-reads every config sharing a scene name and
 * pushes it to subscribers, and checkMultiProcessAndNotify2 bumps the per-scene counter those
 * subscriptions watch. Map access that reads then writes, or iterates, holds the sceneConfigs
 * lock.
 */
package com.meituan.banma.sceneconfig;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.JsonObject;
import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ReflectUtil;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.banma.sceneconfig.scene.MultiProcessNotifyAction;
import com.meituan.banma.sceneconfig.scene.UpdateSceneConfigTask;
import com.meituan.banma.sceneconfig.writer.JsonObjectWriter;
import com.meituan.banma.sceneconfig.writer.ObjectWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class SceneConfigCenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single worker thread, so queued update tasks run one at a time in submission order.
     */
    public ExecutorService executor;
    /**
     * Keyed by scene name, so configs of different classes sharing a scene share one notifier.
     */
    public Map<String, MultiProcessNotifyAction> multiProcessNotifiers;
    /**
     * Keyed by the config class's getName(); the synchronized wrapper locks on itself, which is
     * why compound steps below synchronize on this map.
     */
    public Map<String, BaseSceneConfig> sceneConfigs;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final SceneConfigCenter instance = new SceneConfigCenter();
    }

    private SceneConfigCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8288153)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8288153);
            return;
        }
        this.sceneConfigs = Collections.synchronizedMap(new HashMap());
        this.multiProcessNotifiers = Collections.synchronizedMap(new HashMap());
        this.executor = Executors.newSingleThreadExecutor();
    }

    public static SceneConfigCenter getInstance() {
        return InstanceHolder.instance;
    }

    public void registerSceneConfig(@NonNull Class<? extends BaseSceneConfig> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, 868965)) {
            PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, 868965);
            return;
        }
        // Check, create and store under one lock so concurrent callers for the same class get a
        // single instance; a repeat call only logs the existing one.
        synchronized (this.sceneConfigs) {
            BaseSceneConfig baseSceneConfig = this.sceneConfigs.get(cls.getName());
            if (baseSceneConfig == null) {
                baseSceneConfig = (BaseSceneConfig) ReflectUtil.createInstance(cls);
                // init() runs before the instance is put in the map, and every lookup takes the
                // same lock, so no caller sees an uninitialised config.
                baseSceneConfig.init();
                this.sceneConfigs.put(cls.getName(), baseSceneConfig);
                // Runs inside the map lock, which also keeps the get-then-put on
                // multiProcessNotifiers from racing, since this is its only caller.
                registerMultiProcessNotifyAction(baseSceneConfig);
            }
            Logger2.debug("SceneConfigCenter", cls.getName() + " registered @" + baseSceneConfig.hashCode());
        }
    }

    public BehaviorSubject<? extends BaseSceneConfig> observeSceneConfig(@NonNull Class<? extends BaseSceneConfig> cls) {
        BaseSceneConfig baseSceneConfig;
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, 11875540)) {
            return (BehaviorSubject) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, 11875540);
        }
        synchronized (this.sceneConfigs) {
            baseSceneConfig = this.sceneConfigs.get(cls.getName());
            // The lock is reentrant, so registering while holding it does not deadlock; the lookup
            // is then repeated to fetch the new instance.
            if (baseSceneConfig == null) {
                registerSceneConfig(cls);
                baseSceneConfig = this.sceneConfigs.get(cls.getName());
            }
            // A BehaviorSubject replays its latest value to each new subscriber.
            return baseSceneConfig.getSceneConfigBehavior();
        }
    }

    @NonNull
    public List<BaseSceneConfig> getSceneConfigsByName(@NonNull String sceneName) {
        if (PatchProxy.isSupport(new Object[]{sceneName}, this, changeQuickRedirect, 3085051)) {
            return (List) PatchProxy.accessDispatch(new Object[]{sceneName}, this, changeQuickRedirect, 3085051);
        }
        ArrayList configs = new ArrayList();
        // Iterating a synchronized map's values needs the map's own lock held for the whole loop.
        synchronized (this.sceneConfigs) {
            if (!this.sceneConfigs.isEmpty()) {
                for (BaseSceneConfig baseSceneConfig : this.sceneConfigs.values()) {
                    // Several config classes may share one scene name, so every match is
                    // collected; no match returns an empty list, never null.
                    if (sceneName.equals(baseSceneConfig.getSceneName())) {
                        configs.add(baseSceneConfig);
                    }
                }
            }
        }
        return configs;
    }

    public void updateSceneConfig2(@NonNull String sceneName, @NonNull JsonObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{sceneName, jsonObject}, this, changeQuickRedirect, 6652537)) {
            PatchProxy.accessDispatch(new Object[]{sceneName, jsonObject}, this, changeQuickRedirect, 6652537);
        } else {
            // Convenience form for JSON input that delegates to updateSceneConfig with a
            // JsonObjectWriter.
            updateSceneConfig(sceneName, jsonObject, new JsonObjectWriter(null));
        }
    }

    public <T> void updateSceneConfig(@NonNull String sceneName, @NonNull T data, @NonNull ObjectWriter<T> objectWriter) {
        if (PatchProxy.isSupport(new Object[]{sceneName, data, objectWriter}, this, changeQuickRedirect, 5657878)) {
            PatchProxy.accessDispatch(new Object[]{sceneName, data, objectWriter}, this, changeQuickRedirect, 5657878);
            return;
        }
        Logger2.debug("SceneConfigCenter", "updateSceneConfig() called with: sceneName = [" + sceneName + "], data = [" + data + "], writer = [" + objectWriter.getClass().getCanonicalName() + "]");
        // Only queues the work; the call returns before the task runs, so callers see no change
        // yet.
        this.executor.execute(new UpdateSceneConfigTask(sceneName, data, objectWriter));
    }

    public void notifySceneConfig2(@NonNull String sceneName) {
        if (PatchProxy.isSupport(new Object[]{sceneName}, this, changeQuickRedirect, 8128812)) {
            PatchProxy.accessDispatch(new Object[]{sceneName}, this, changeQuickRedirect, 8128812);
            return;
        }
        Logger2.debug("SceneConfigCenter", "notifySceneConfig() called with: sceneName = [" + sceneName + "]");
        // The matching list is taken on the calling thread, so configs registered after this point
        // are not refreshed by this call; an empty list schedules nothing.
        final List<BaseSceneConfig> sceneConfigsByName = getInstance().getSceneConfigsByName(sceneName);
        if (!sceneConfigsByName.isEmpty()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    for (BaseSceneConfig baseSceneConfig : sceneConfigsByName) {
                        Logger2.debug("SceneConfigCenter", "notifySceneConfig : sceneConfig = [" + baseSceneConfig.getClass().getCanonicalName() + "]");
                        // read() refreshes the config first, then the same instance is emitted so
                        // subscribers see the new values.
                        baseSceneConfig.read();
                        baseSceneConfig.getSceneConfigBehavior().onNext(baseSceneConfig);
                    }
                    Logger2.debug("SceneConfigCenter", "notifySceneConfig cost: " + (System.currentTimeMillis() - startTime) + "ms");
                }
            });
        }
    }

    public String getMultiProcessNotifyAction(@NonNull String sceneName) {
        if (PatchProxy.isSupport(new Object[]{sceneName}, this, changeQuickRedirect, 16713414)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sceneName}, this, changeQuickRedirect, 16713414);
        }
        StringBuilder sb = new StringBuilder();
        // Builds the key shared by registration and notification, e.g. scene "home" gives
        // "scene_config_multi_process_notify_action_version_home".
        sb.append("scene_config_multi_process_notify_action_version_");
        sb.append(sceneName);
        return sb.toString();
    }

    private void registerMultiProcessNotifyAction(BaseSceneConfig baseSceneConfig) {
        if (PatchProxy.isSupport(new Object[]{baseSceneConfig}, this, changeQuickRedirect, 12170124)) {
            PatchProxy.accessDispatch(new Object[]{baseSceneConfig}, this, changeQuickRedirect, 12170124);
            return;
        }
        // Configs that do not ask for multi-process notification get no subscription.
        if (!baseSceneConfig.needMultiProcessNotify()) {
            Logger2.debug("SceneConfigCenter", "registerMultiProcessNotifyAction: " + baseSceneConfig.getClass().getCanonicalName() + " do not need multi process notify");
            return;
        }
        Logger2.debug("SceneConfigCenter", "registerMultiProcessNotifyAction: " + baseSceneConfig.getClass().getCanonicalName());
        final String sceneName = baseSceneConfig.getSceneName();
        // Only the first config registered for a scene name creates the subscription; later ones
        // with the same name reuse it.
        if (this.multiProcessNotifiers.get(sceneName) == null) {
            MultiProcessNotifyAction multiProcessNotifyAction = new MultiProcessNotifyAction(sceneName);
            String notifyKey = getMultiProcessNotifyAction(sceneName);
            // The key is stored locally as 0 before subscribing, so the observer starts from a
            // known value.
            DataBoardCore.getInstance().putLocal(notifyKey, Long.valueOf(0L));
            // The action handles each change of the key; a stream error is logged by the handler
            // below.
            DataBoardCore.getInstance().observeChanges(notifyKey).subscribe(multiProcessNotifyAction, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    Logger2.error("SceneConfigCenter", sceneName + " multi process notify error： " + Log.getStackTraceString(e));
                }
            });
            this.multiProcessNotifiers.put(sceneName, multiProcessNotifyAction);
            Logger2.debug("SceneConfigCenter", "registerMultiProcessNotifyAction: " + sceneName);
        }
    }

    public void checkMultiProcessAndNotify2(@NonNull String sceneName) {
        if (PatchProxy.isSupport(new Object[]{sceneName}, this, changeQuickRedirect, 13756996)) {
            PatchProxy.accessDispatch(new Object[]{sceneName}, this, changeQuickRedirect, 13756996);
            return;
        }
        Logger2.debug("SceneConfigCenter", "checkMultiProcessAndNotify() called with: sceneName = [" + sceneName + "]");
        String notifyKey = getMultiProcessNotifyAction(sceneName);
        // Reads the counter, treating a missing value as 0, and writes it back plus one, e.g. 4
        // becomes 5; that change is what the key's observers receive.
        DataBoardCore.getInstance().put(notifyKey, Long.valueOf(DataBoardCore.getInstance().getLong(notifyKey, 0L) + 1L));
    }
}
