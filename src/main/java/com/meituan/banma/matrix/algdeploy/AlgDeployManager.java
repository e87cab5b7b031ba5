/*
 * Keeps one AlgExecutor per model key and drives it from two inputs. Scene configs from
 * algDeployConfig.sceneConfigBehavior reach SceneConfigSubscriber.handleSceneConfig on
 * MatrixExecutorService. That handler stops, creates, restarts or updates executors to match the
 * delivered model list, and rebuilds the event-key indexes through registerExecutor and
 * unregisterExecutor. After init, each MatrixAlgEvent whose key is in startEventMap or
 * stopEventMap is handled on MatrixExecutorService, starting or stopping the models listed under
 * that key. Both paths share the executors map and the two event maps, and the current event key
 * set is mirrored into DataBoardCore under a multi-process key.
 */
package com.meituan.banma.matrix.algdeploy;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.algdeploy.config.AlgDeployConfig;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgModel;
import com.meituan.banma.matrix.autofuse.AlgTracker;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.event.BaseEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.feature.FeatureCloudProxy;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.model.common.CommonDetectModelManager;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A singleton reached through getInstance; its constructor wires up the config subscription, but
 * init must be called separately before any MatrixAlgEvent is acted on.
 */
public class AlgDeployManager {
    /**
     * Each method first asks PatchProxy.isSupport with this field and a per-call constant; when
     * support is reported, the call goes to accessDispatch and the rest of the body is skipped, or
     * that call's result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * INSTANCE is built when SingletonHolder is first touched by getInstance, and JVM class
     * initialization runs that construction once, even when the first calls race.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final AlgDeployManager INSTANCE = new AlgDeployManager();

        public static AlgDeployManager getInstance() {
            return INSTANCE;
        }
    }

    @SceneBind
    public AlgDeployConfig algDeployConfig;

    /**
     * Receives each delivered config and reconciles the executors with it; as an inner class it
     * works directly on the enclosing manager's maps.
     */
    public class SceneConfigSubscriber extends Subscriber {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SceneConfigSubscriber(){
            if (PatchProxy.isSupport(new Object[]{AlgDeployManager.this}, this, changeQuickRedirect, 1965519)) {
                PatchProxy.accessDispatch(new Object[]{AlgDeployManager.this}, this, changeQuickRedirect, 1965519);
            }
        }

        @Override
        public void onCompleted() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3452264)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3452264);
                return;
            }
            Logger2.debug(TAG, "alg deploy config update completed!");
        }

        @Override
        public void onError(Throwable e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 12704994)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 12704994);
                return;
            }
            Logger2.error(TAG, "alg deploy config update error: " + Log.getStackTraceString(e));
        }

        /**
         * Every delivered value is cast to BaseSceneConfig2 and handled; onCompleted and onError
         * only log.
         */
        @Override
        public void onNext(Object object) {
            handleSceneConfig((BaseSceneConfig2) object);
        }

        /**
         * 处理场景配置信息
         */
        public void handleSceneConfig(BaseSceneConfig2 sceneConfig){
            // Steps run in order: drop executors whose model left the list, apply each listed
            // model, then publish the event keys and feature configs. A null or empty model list
            // stops everything instead.
            if (PatchProxy.isSupport(new Object[]{sceneConfig}, this, changeQuickRedirect, 10648049)) {
                PatchProxy.accessDispatch(new Object[]{sceneConfig}, this, changeQuickRedirect, 10648049);
                return;
            }
            // Anything other than an AlgDeployConfig is logged and ignored, and running executors
            // are left as they are.
            if (!(sceneConfig instanceof AlgDeployConfig)) {
                Logger2.error(TAG, "scene config get error.");
                return;
            }
            AlgDeployConfig algDeployConfig = (AlgDeployConfig) sceneConfig;
            List<AlgModel> algModelList = algDeployConfig.loadModelExecutors();
            // 模型列表为空，停止多有模型计算
            if (algModelList == null || algModelList.size() == 0) {
                Logger2.error(TAG, "no dynamic model found. stop judging!");
                // 为空的时候，停止所有算法模型计算
                stopAllExecutors();
                return;
            }
            // 停止所有已被下发删除的模型
            for(Iterator<Map.Entry<String, AlgExecutor>> it = executors.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, AlgExecutor> entry = it.next();
                AlgExecutor executor = entry.getValue();
                // List.contains compares with equals, so an executor stays only if its
                // runtimeEngine equals one of the delivered AlgModel entries; otherwise its event
                // keys are unregistered, it is stopped, and it is removed through the iterator.
                if (!algModelList.contains(executor.runtimeEngine)) {
                    // 配置中没有
                    Logger2.error(TAG, "model " + executor.modelKey + " stop because of no dispatching");
                    unregisterExecutor(executor);
                    executor.stop();
                    it.remove();
                }
            }
            StringBuilder pendingConfig = new StringBuilder();
            // 更新模型下发信息
            for (AlgModel algModel : algModelList){
                // Only a flags value of exactly 1 counts as on; any other value, such as 0 or 2,
                // removes and stops an existing executor and skips the model.
                if (algModel.flags != 1) {
                    Logger2.error(TAG, algModel.modelKey + " dynamic model switch off!");
                    AlgExecutor executor = executors.remove(algModel.modelKey);
                    if (executor != null) {
                        executor.stop();
                        unregisterExecutor(executor);
                    }
                    continue;
                }
                // The version is reported to AlgTracker before the start config is parsed, so it
                // is recorded even when the model is then skipped.
                AlgTracker.getInstance().updateModelVersion(algModel.modelKey, algModel.modelInfo.version);
                AlgExecutor.EventCfg startCfg = JsonUtils.fromJson3(algModel.modelInfo.startCfg, AlgExecutor.EventCfg.class);
                // If the start config fails to parse, the model is skipped and an existing
                // executor keeps its previous config and registrations; the end and ext configs
                // may be null without causing a skip.
                if (startCfg == null) {
                    Logger2.error(TAG, algModel.modelKey + " dynamic model start config error!");
                    continue;
                }
                AlgExecutor.EventCfg endCfg = JsonUtils.fromJson3(algModel.modelInfo.endCfg, AlgExecutor.EventCfg.class);
                AlgExecutor.ExtCfg extCfg = JsonUtils.fromJson3(algModel.modelInfo.extCfg, AlgExecutor.ExtCfg.class);
                // A new model key gets a fresh executor, which is stored and indexed by its event
                // keys; a known key goes on to the reload and version checks.
                AlgExecutor executor = executors.get(algModel.modelKey);
                if (executor == null) {
                    executor = new AlgExecutor(algModel, startCfg, endCfg, extCfg);
                    executors.put(algModel.modelKey, executor);
                    registerExecutor(executor);
                } else {
                    // When PYTHON_PROJECT_OPT_SWITCH is 1 and the engine reports
                    // shouldSkipDecrypt, a changed version is left untouched for this pass,
                    // including feature registration and preload; the log says it takes effect on
                    // the next app start.
                    if (IoTEngineConfig.PYTHON_PROJECT_OPT_SWITCH == 1 && executor.runtimeEngine.shouldSkipDecrypt()
                            && !TextUtils.equals(executor.modelInfo.version, algModel.modelInfo.version)) {
                        Logger2.debug(TAG, executor.modelKey + " python工程下次App启动生效");
                        continue;
                    }
                    // unregisterExecutor removes the model key using the event lists the executor
                    // holds at call time, so it must run before restart, and registerExecutor
                    // afterwards indexes whatever lists the executor holds then. The continue
                    // skips the feature registration, start check and preload below.
                    if (executor.needsReload(algModel.modelInfo)) {
                        unregisterExecutor(executor);
                        executor.restart(algModel, startCfg, endCfg, extCfg);
                        registerExecutor(executor);
                        continue;
                    } else if (!TextUtils.equals(executor.modelInfo.version, algModel.modelInfo.version)) {
                        // When no reload is needed but the version string differs, the config is
                        // swapped in place between the same unregister and register pair; an equal
                        // version changes nothing here.
                        unregisterExecutor(executor);
                        executor.updateConfig(algModel, startCfg, endCfg, extCfg);
                        registerExecutor(executor);
                    }
                }
                // Each feature config is followed by a comma, so two models with feature configs
                // f1 and f2 produce the string f1,f2, which is posted at the end.
                FeatureCloudProxy.getInstance().registerFeature(algModel.modelInfo.featureCfg);
                pendingConfig.append(algModel.modelInfo.featureCfg).append(",");
                if (executor.judgeStarted.get() && algModel.flags == 0) {
                    Logger2.debug(TAG, executor.modelKey + " Config update switch off");
                    executor.stop();
                } else if (!executor.judgeStarted.get() && algModel.flags == 1){
                    Logger2.debug(TAG, executor.modelKey + " Config update switch on");
                    tryStartByEvent(executor, AlgEvent.ConfigFetchedEventHolder.configFetched);
                }
                // 预加载模型
                executor.preloadModel(AlgEvent.ConfigFetchedEventHolder.configFetched);
            }
            // The union of both maps' keys is written as JSON under
            // alg_dyn_event_multi_process_notify. An event key stays in its map after
            // unregisterExecutor empties its set, so keys that no model listens to any more are
            // still included.
            Set<String> eventSet = new HashSet<>();
            eventSet.addAll(startEventMap.keySet());
            eventSet.addAll(stopEventMap.keySet());
            String eventString = JsonUtils.toJson2(eventSet);
            DataBoardCore.getInstance().put("alg_dyn_event_multi_process_notify", (Object) eventString);

            Logger2.debug("FeatureCloudProxy", "alg deploy config update completed!");
            // 通知特征配置已更新(string)
            MatrixEventBus.getInstance().unpost(new AlgEvent.MatrixConfigEvent("cloudFeatureConfigFetched", pendingConfig.toString()));
            CommonDetectModelManager.getInstance().loadModelInfo2();
        }

    }

    /**
     * Filled by ModelNamesAction from a JSON string array.
     */
    public static List<String> modelNames;

    /**
     * Replaces modelNames with the parsed array when given a String; any other argument leaves the
     * current value, which starts as null.
     */
    public static final class ModelNamesAction implements Action1 {
        @Override
        public void call(Object jsonString) {
            if (jsonString instanceof String) {
                AlgDeployManager.modelNames = JsonUtils.fromJsonArray((String) jsonString, String.class);
            }
        }
    }

    /**
     * The subscription at the end delivers configs to handleSceneConfig, which uses executors and
     * both event maps, so those maps are created before it.
     */
    private AlgDeployManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5818237)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5818237);
            return;
        }
        state = new AtomicInteger(-1);
        initialized = new AtomicBoolean(false);
        // This class never assigns algDeployConfig itself; it relies on this binding to fill the
        // @SceneBind field before sceneConfigBehavior is read below.
        SceneBinder.bind(this);
        executors = new ConcurrentHashMap<>();
        startEventMap = new ConcurrentHashMap<>();
        stopEventMap = new ConcurrentHashMap<>();

        // Both subscription and observation run on MatrixExecutorService, which keeps config
        // handling off the caller's thread.
        algDeployConfig.sceneConfigBehavior
                .observeOn(Schedulers.from(MatrixExecutorService.executor))
                .subscribeOn(Schedulers.from(MatrixExecutorService.executor))
                .subscribe(new SceneConfigSubscriber());
    }

    public static AlgDeployManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10708994)) {
            return (AlgDeployManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10708994);
        }
        return SingletonHolder.getInstance();
    }

    private static final String TAG = "AlgDeployManager";

    /**
     * Maps a model key to its executor; handleSceneConfig and stopAllExecutors write it, and the
     * event handlers and getExecutor read it.
     */
    public Map<String, AlgExecutor> executors;
    /**
     * Maps an event key to the model keys that event may start; the next map does the same for the
     * model keys it may stop. The sets are plain HashSets created by registerExecutor.
     */
    public Map<String, Set<String>> startEventMap;
    public Map<String, Set<String>> stopEventMap;

    /**
     * Starts at -1 and becomes 0 once init has subscribed; an event moves it from 1 to 2 and the
     * worker moves it from 2 to 3, each only when exactly the previous value is present.
     */
    public AtomicInteger state;
    public AtomicBoolean initialized;

    /**
     * Subscribes to MatrixAlgEvent once, filters events by key and hands matching ones to
     * MatrixExecutorService, where start handling runs before stop handling.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10932556)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10932556);
            return;
        }

        // compareAndSet lets only the first caller through, even when init is called from several
        // threads at once; later calls only log.
        if (!initialized.compareAndSet(false, true)) {
            Logger2.info(TAG, "重复调用init");
            return;
        }

        MatrixEventBus.getInstance().observe(MatrixAlgEvent.class).subscribe(new Action1<MatrixAlgEvent>() {
            @Override
            public void call(MatrixAlgEvent event) {
                if (event == null) {
                    Logger2.error(TAG, "receive an null event!");
                    return;
                }
                state.compareAndSet(1, 2);

                // An event whose key is in neither map is dropped here before any thread hop; a
                // key still present with an empty set passes this check and is later logged as
                // having no executor.
                if (!(startEventMap.containsKey(event.eventKey) || stopEventMap.containsKey(event.eventKey))) {
                    Logger2.debug(TAG, "receive alg useless event " + event.eventKey);
                    return;
                }

                Logger2.debug(TAG, "receive alg event " + event.eventKey);
                // Handling moves off the event delivery thread onto MatrixExecutorService.
                MatrixExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        state.compareAndSet(2, 3);
                        Logger2.debug(TAG, "handle event " + event.eventKey);
                        try{
                            // A key that is in both maps first starts and then stops the listed
                            // models for the same event.
                            if (startEventMap.containsKey(event.eventKey)) {
                                handleStartEvent(event);
                            }
                            if (stopEventMap.containsKey(event.eventKey)) {
                                handleStopEvent(event);
                            }
                        } catch (Throwable t) {
                            // Any Throwable from the handlers is caught and logged at debug level,
                            // so it does not escape the runnable.
                            Logger2.debug(TAG, Log.getStackTraceString(t));
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger2.error(TAG, "matrix subscribe da bai event error! " + Log.getStackTraceString(throwable));
            }
        });
        // Moves state from -1 to 0 only on the first successful init, after the subscription
        // exists.
        state.compareAndSet(-1, 0);
        Logger2.debug(TAG, "register event listener completed!");
    }

    /**
     * Indexes one executor by its event keys. For model m1 with start keys [a, b] and end key [c],
     * startEventMap gains a to {m1} and b to {m1}, and stopEventMap gains c to {m1}; a repeated
     * key adds nothing because sets remove duplicates.
     */
    public void registerExecutor(AlgExecutor executor) {
        if (PatchProxy.isSupport(new Object[]{executor}, this, changeQuickRedirect, 8656544)) {
            PatchProxy.accessDispatch(new Object[]{executor}, this, changeQuickRedirect, 8656544);
            return;
        }
        String modelKey = executor.modelKey;
        AlgExecutor.EventCfg startCfg = executor.startCfg;
        if (startCfg != null && startCfg.eventKeyList != null && startCfg.eventKeyList.size() > 0) {
            for (String eventKey : startCfg.eventKeyList) {
                // An empty or null key is logged and skipped, so no empty event key enters the
                // index.
                if (TextUtils.isEmpty(eventKey)) {
                    Logger2.error(TAG, executor.modelKey + " start config with empty event key.");
                    continue;
                }
                Set<String> modelKeyMap = startEventMap.get(eventKey);
                if (modelKeyMap == null) {
                    modelKeyMap = new HashSet<>();
                    startEventMap.put(eventKey, modelKeyMap);
                }
                modelKeyMap.add(modelKey);
            }
        }

        AlgExecutor.EventCfg endCfg = executor.endCfg;
        if (endCfg != null && endCfg.eventKeyList != null && endCfg.eventKeyList.size() > 0) {
            for (String eventKey : endCfg.eventKeyList) {
                if (TextUtils.isEmpty(eventKey)) {
                    Logger2.error(TAG, executor.modelKey + " end config with empty event key.");
                    continue;
                }
                Set<String> modelKeyMap = stopEventMap.get(eventKey);
                if (modelKeyMap == null) {
                    modelKeyMap = new HashSet<>();
                    stopEventMap.put(eventKey, modelKeyMap);
                }
                modelKeyMap.add(modelKey);
            }
        }
    }

    /**
     * Reverses registerExecutor for the lists the executor holds now: the model key is removed
     * from each set, but the event key stays even when its set becomes empty, and missing sets are
     * skipped.
     */
    public void unregisterExecutor(AlgExecutor executor) {
        if (PatchProxy.isSupport(new Object[]{executor}, this, changeQuickRedirect, 8304906)) {
            PatchProxy.accessDispatch(new Object[]{executor}, this, changeQuickRedirect, 8304906);
            return;
        }
        String modelKey = executor.modelKey;
        AlgExecutor.EventCfg startCfg = executor.startCfg;
        if (startCfg != null && startCfg.eventKeyList != null && startCfg.eventKeyList.size() > 0) {
            for (String eventKey : startCfg.eventKeyList) {
                Set<String> modelKeyMap = startEventMap.get(eventKey);
                if (modelKeyMap == null) {
                    continue;
                }
                modelKeyMap.remove(modelKey);
            }
        }

        AlgExecutor.EventCfg endCfg = executor.endCfg;
        if (endCfg != null && endCfg.eventKeyList != null && endCfg.eventKeyList.size() > 0) {
            for (String eventKey : endCfg.eventKeyList) {
                Set<String> modelKeyMap = stopEventMap.get(eventKey);
                if (modelKeyMap == null) {
                    continue;
                }
                modelKeyMap.remove(modelKey);
            }
        }
    }

    /**
     * Looks up the models registered for this start key and passes each executor, with the event,
     * to tryStartByEvent; a null or empty set only logs.
     */
    private void handleStartEvent(MatrixAlgEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 13372055)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 13372055);
            return;
        }
        Set<String> modelKeyMap = startEventMap.get(event.eventKey);
        if (modelKeyMap == null || modelKeyMap.size() == 0) {
            Logger2.debug(TAG, "receive event " + event.eventKey + ", but no alg executor to start!");
            return;
        }
        for (String modelKey : modelKeyMap) {
            AlgExecutor executor = executors.get(modelKey);
            tryStartByEvent(executor, event);
        }
    }

    /**
     * Does the same lookup against stopEventMap and passes only the event key to tryStopByEvent.
     */
    private void handleStopEvent(MatrixAlgEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 7835326)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 7835326);
            return;
        }
        Set<String> modelKeyMap = stopEventMap.get(event.eventKey);
        if (modelKeyMap == null || modelKeyMap.size() == 0) {
            Logger2.debug(TAG, "receive event " + event.eventKey + ", but no alg executor to stop!");
            return;
        }
        for (String modelKey : modelKeyMap) {
            AlgExecutor executor = executors.get(modelKey);
            tryStopByEvent(executor, event.eventKey);
        }
    }

    /**
     * Calls judgeEvent only when the executor's checkStartCondition accepts the event.
     */
    private void tryStartByEvent(AlgExecutor executor, BaseEvent event) {
        if (PatchProxy.isSupport(new Object[]{executor, event}, this, changeQuickRedirect, 16102229)) {
            PatchProxy.accessDispatch(new Object[]{executor, event}, this, changeQuickRedirect, 16102229);
            return;
        }
        if (!executor.checkStartCondition(event)) {
            return;
        }
        Logger2.debug(TAG, executor.modelKey + " started by event " + event.eventKey());
        executor.judgeEvent(event);
    }

    /**
     * Stops the executor only when checkEndCondition accepts the event key.
     */
    private void tryStopByEvent(AlgExecutor executor, String eventKey) {
        if (PatchProxy.isSupport(new Object[]{executor, eventKey}, this, changeQuickRedirect, 6837536)) {
            PatchProxy.accessDispatch(new Object[]{executor, eventKey}, this, changeQuickRedirect, 6837536);
            return;
        }
        if (!executor.checkEndCondition(eventKey)) {
            return;
        }
        Logger2.debug(TAG, executor.modelKey + " stopped by event " + eventKey);
        executor.stop();
    }

    /**
     * Unregisters, stops and removes every executor, then overwrites the shared event notice with
     * an empty string instead of JSON; the event maps keep their event keys.
     */
    public void stopAllExecutors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5064972)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5064972);
            return;
        }
        for (Iterator<Map.Entry<String, AlgExecutor>> it = executors.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, AlgExecutor> entry = it.next();
            AlgExecutor executor = entry.getValue();
            unregisterExecutor(executor);
            executor.stop();
            it.remove();
        }
        String eventString = "";
        // 当模型停止运行时，更新下发的跨进程交流内容。
        DataBoardCore.getInstance().put("alg_dyn_event_multi_process_notify", (Object) eventString);
    }

    /**
     * Returns null for a model key that has no live executor.
     */
    public AlgExecutor getExecutor(String modelKey) {
        if (PatchProxy.isSupport(new Object[]{modelKey}, this, changeQuickRedirect, 7155771)) {
            return (AlgExecutor) PatchProxy.accessDispatch(new Object[]{modelKey}, this, changeQuickRedirect, 7155771);
        }
        return executors.get(modelKey);
    }

    /**
     * Answers from algDeployConfig.isSwitchOn, not from the executors map, so the result reflects
     * the config rather than whether an executor exists.
     */
    public boolean isModelEnabled(String modelKey) {
        if (PatchProxy.isSupport(new Object[]{modelKey}, this, changeQuickRedirect, 2392695)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{modelKey}, this, changeQuickRedirect, 2392695);
        }
        return algDeployConfig.isSwitchOn(modelKey);
    }
}
