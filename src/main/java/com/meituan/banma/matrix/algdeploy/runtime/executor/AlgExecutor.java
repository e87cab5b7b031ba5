/*
 * Decides, for each incoming event, whether a model's algorithm script should start, run or stop,
 * and moves the model through its load states before handing execution to ScriptTaskManager.
 * checkStartCondition and checkEndCondition evaluate DSL trigger expressions on a shared runtime.
 * judgeEvent advances the atomic loadStatus from download (0→1→2) to algorithm load (2→3→4), then
 * registers the engine, injects bridges, evaluates the script and runs main. Each async success
 * callback calls judgeEvent again, so one event can walk the whole sequence. stop and releaseModel
 * undo this, and releaseModel uses states 5 and 6 so that in-flight loads notice they were
 * cancelled; restart chains stop, updateConfig and judgeEvent.
 */
package com.meituan.banma.matrix.algdeploy.runtime.executor;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.algdeploy.runtime.IoTEngineManager;
import com.meituan.banma.matrix.algdeploy.task.ScriptTaskManager;
import com.meituan.banma.matrix.algdeploy.task.TaskCallback;
import com.meituan.banma.matrix.autofuse.AlgTracker;
import com.meituan.banma.matrix.autofuse.AutoFuseManager;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.api.ModelInfo;
import com.meituan.banma.matrix.base.event.BaseEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.iotengine.cache.IotEngineCache;
import com.meituan.banma.matrix.iotengine.expression.runtime.DefaultExpressionRuntime;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.v2.BaseModel;
import com.meituan.banma.matrix.model.v2.IotModel;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.verify.VerifyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static com.meituan.banma.base.common.log.Logger2.error;
import static com.meituan.banma.base.common.log.Logger2.info;
import static com.meituan.banma.matrix.verify.bean.VerifyCode.CONFIG_JUDGE_CONDITION_NOT_MEET;
import static com.meituan.banma.matrix.verify.bean.VerifyCode.END_DSL_EXEC_EXCEPTION_CHECK;
import static com.meituan.banma.matrix.verify.bean.VerifyCode.EVALUATE_ERROR;
import static com.meituan.banma.matrix.verify.bean.VerifyCode.EVALUATE_SUCCESS;
import static com.meituan.banma.matrix.verify.bean.VerifyCode.START_DSL_EXEC_EXCEPTION_CHECK;

/**
 * 文件功能：算法信号沟通的工具人；负责与ScriptTaskManager沟通，真正执行的是ScriptTaskManager
 *
 * <p>使用说明：</p>
 *
 * <p>1、根据开始、结束配置判定是否启动或停止</p>
 *
 * <p>2、加载的模型包括自己和被依赖的模型</p>
 *
 * <p>3、每个新来的事件，先看是否加载完成，然后尝试执行算法事件</p>
 */

public class AlgExecutor {

    /**
     * Also serves as the default engine cluster id, the log tag and the prefix of the cache
     * entries removed when the script quits.
     */
    public String modelKey;

    /**
     * Set true only after script evaluation succeeds in registerEngine; evaluation failure, stop
     * and releaseModel set it back to false.
     */
    public boolean engineReady; //js脚本是否evaluate成功

    /**
     * The start and end checks share this runtime and its variables map, and each check rewrites
     * eventKeyList and eventKey before it evaluates.
     */
    public DefaultExpressionRuntime dslRuntime;

    //模型加载信息 0未加载 1加载中 2已加载 3加载算法中 4已加载算法 5释放模型中 6下载中止
    public AtomicInteger loadStatus = new AtomicInteger(0);
    //判定运算中
    public AtomicBoolean judgeStarted = new AtomicBoolean(false);

    /**
     * Replaced by updateConfig; every load, release and script call in this class goes through
     * whichever model is held here.
     */
    public AlgModel runtimeEngine; //当前用的算法模型
    public ModelInfo modelInfo;

    //配置信息
    public ExtCfg extCfg;

    // 模型启动配置
    public EventCfg startCfg;

    // 模型结束配置
    public EventCfg endCfg;

    /**
     * modelKey must be assigned before extCfg, because createDefaultCfg and the cluster fallback
     * both read it.
     */
    public AlgExecutor(@NonNull AlgModel model, @NonNull EventCfg startCfg,@NonNull EventCfg endCfg, ExtCfg extCfg) {
        runtimeEngine = model;
        modelInfo = model.modelInfo;
        modelKey = model.modelKey;

        this.startCfg = startCfg;
        this.endCfg = endCfg;
        // A null extCfg is replaced by a default with engine type 0, an empty main script and no
        // bridges.
        this.extCfg = extCfg != null ? extCfg : createDefaultCfg();
        //如果没配置算法引擎分组id，默认一个模型一个算法引擎分组
        if (TextUtils.isEmpty(this.extCfg.algEngineCluster)) {
            // Without a configured cluster id, the model gets a cluster of its own, keyed by
            // modelKey.
            this.extCfg.algEngineCluster = modelKey;
        }
        dslRuntime = new DefaultExpressionRuntime();

        //填上extra
        runtimeEngine.setScript(this.extCfg.engineType,this.extCfg.mainScript);
        // Script and extras are pushed into the model here so that a later load and evaluate use
        // this configuration.
        runtimeEngine.setExtras(this.extCfg.algModelConfig);

    }

    //事件是否适合启动该任务
    public boolean checkStartCondition(BaseEvent event) {
        //不可用，结束判定
        if(runtimeEngine.flags != 1){
            // Any flags value other than 1 ends the check with false, so a degraded model is never
            // started.
            info(modelKey,"已降级，结束判定");
            return false;
        }
        //没有配开始事件，不会启动
        if (TextUtils.isEmpty(startCfg.triggerExp)) {
            info(modelKey, "start config is empty!");
            return false;
        }

        //TODO 这个并发安全不好
        dslRuntime.variables.put("eventKeyList",  startCfg.eventKeyList);
        // The event's key is exposed to the expression as eventKey, next to the configured
        // eventKeyList.
        dslRuntime.variables.put("eventKey", event.eventKey());

        try {
            Object res = dslRuntime.evaluate(startCfg.triggerExp).value;
            // Only a Number whose intValue is 1 triggers: 1 and 1.0 pass, 1.9 also passes because
            // intValue truncates it to 1, while the string "1" or a Boolean true fails.
            if (res instanceof Number && ((Number) res).intValue() == 1) {
                return true;
            }
        } catch (Throwable e) {
            // An evaluation exception is logged and then falls through to the not-met result, so a
            // broken expression behaves like an unmet condition.
            VerifyManager.getInstance().logVerify(modelKey, Log.ERROR,
                    modelKey, START_DSL_EXEC_EXCEPTION_CHECK, "开始判定DSL语句执行异常", e);
        }

        VerifyManager.getInstance().logVerify("AlgExecutor", Log.DEBUG,
                modelKey, CONFIG_JUDGE_CONDITION_NOT_MEET, "模型判定条件不满足");
        return false;
    }



    //事件是否适合结束该任务
    public boolean checkEndCondition(String event) {
        //不可用，结束判定
        if(runtimeEngine.flags != 1) {
            // Unlike the start check, a degraded model returns true here, so it gets stopped.
            info(modelKey, "已降级，结束判定");
            return true;
        }
        //没有配结束事件，不会停止
        if (TextUtils.isEmpty(endCfg.triggerExp)) {
            info(modelKey, "end config is empty!");
            // An empty end expression means the model is never stopped by events.
            return false;
        }

        //TODO 这个并发安全不好
        dslRuntime.variables.put("eventKeyList",endCfg.eventKeyList);
        dslRuntime.variables.put("eventKey", event);

        try {
            // Uses the same intValue-equals-1 rule as the start check.
            Object res = dslRuntime.evaluate(endCfg.triggerExp).value;
            if (res instanceof Number && ((Number) res).intValue() == 1) {
                return true;
            }
        } catch (Throwable e) {
            VerifyManager.getInstance().logVerify(modelKey, Log.ERROR,
                    modelKey, END_DSL_EXEC_EXCEPTION_CHECK, "结束判定DSL语句执行异常", e);
        }

        info(modelKey, event + " no need stop.");
        return false;
    }

    /**
     * Loads the model ahead of time. When the load finishes, it judges the event only if the start
     * condition holds.
     */
    public void preloadModel(@NonNull final BaseEvent event) {
        if (IotModel.getInstance().iotModelConfig.MODEL_PRELOAD_SWITCH != 1) {
            info(modelKey, "model preload switch off!");
            return;
        }

        AlgTracker.getInstance().ensureRuntimeInfo(modelKey, modelInfo.version);

        if (AutoFuseManager.getInstance().checkAndFuse(this)) {
            info(modelKey, "auto fuse!");
            return;
        }

        // The 0→1 compare-and-set lets only one caller start a download; concurrent callers return
        // without doing anything.
        if (loadStatus.compareAndSet(0, 1)) {
            info(modelKey, "model preload!");
            runtimeEngine.load(new BaseModel.LoadCallback() {
                @Override
                public void onSuccess() {
                    // If releaseModel moved the status from 1 to 6 during the download, this CAS
                    // fails and 6 is reset to 0, so the load result is dropped.
                    if (loadStatus.compareAndSet(1, 2)) {
                        if (checkStartCondition(event)) {
                            judgeEvent(event);
                        }
                    } else {
                        loadStatus.compareAndSet(6, 0);
                        info(modelKey, "model preload terminate because of model status " + loadStatus.get());
                    }
                }

                @Override
                public void onFailure() {
                    // A failed load puts the state back to unloaded, so a later event
                    // retries the load.
                    loadStatus.set(0);
                }
            });
        }

    }

    //判定算法事件
    public void judgeEvent(@NonNull final BaseEvent event) {
        //加载完成直接执行
        if (engineReady && startCfg.exeEvent(event.eventKey())) {
            // Fast path after the script is evaluated: only events listed in exeEventKeyList are
            // forwarded as key events.
            sendKeyEvent(event);
            return;
        }

        //self加载失败过或者校验不通过，先加载self TODO 用flags仍然也过分
        if (loadStatus.get() == 0) {
            // Fuse checking only happens when the model is unloaded, before a new download begins.
            AlgTracker.getInstance().ensureRuntimeInfo(modelKey, modelInfo.version);
            if (AutoFuseManager.getInstance().checkAndFuse(this)) {
                info(modelKey, "auto fuse!");
                return;
            }
        }

        // Whichever path wins the 0→1 CAS starts the download. Success moves the status to 2 and
        // re-enters here, where it hits the 2→3 branch.
        if (loadStatus.compareAndSet(0, 1)) {
            //先下载,不管有没有模型数据，下载完加载
            runtimeEngine.load(new BaseModel.LoadCallback() {
                @Override
                public void onSuccess() {
                    // 加载成功后如果没有终止(状态仍为1)，则继续判定事件
                    if (loadStatus.compareAndSet(1, 2)) {
                        // Re-entry with status 2 continues to the algorithm-load stage.
                        judgeEvent(event);
                    } else {
                        loadStatus.compareAndSet(6, 0);
                        info(modelKey, "model load terminate because of model status " + loadStatus.get());
                    }
                }

                @Override
                public void onFailure() {
                    loadStatus.set(0);
                }
            });
            return;
        }

        // While a download is running, further events are logged and dropped.
        if (loadStatus.get() == 1) {
            info(modelKey, "模型校验更新中" + event.eventKey());
            return;
        }

        // loadAllModels runs on the executor thread. Only if the status is still 3 afterwards does
        // it become 4 and judgeEvent run again to reach the script stage.
        if (loadStatus.compareAndSet(2, 3)) {

            MatrixExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    runtimeEngine.loadAllModels();

                    // Fails when stop, releaseModel or updateConfig reset the status during
                    // loading, so the loaded algorithms are not used.
                    if (loadStatus.compareAndSet(3, 4)) {
                        judgeEvent(event);
                    } else {
                        info(modelKey, "model load alg terminate because of model status " + loadStatus.get());
                    }
                }
            });
            return;
        }

        // Events that arrive during the algorithm load or a release are dropped; releaseModel
        // holds status 5 until quit completes.
        if (loadStatus.get() == 3) {
            info(modelKey, "模型加载中" + event.eventKey());
            return;
        }

        if (loadStatus.get() == 5) {
            info(modelKey, "模型释放中" + event.eventKey());
            return;
        }

        // Status 6 means a release interrupted a download. A new event sets it back to 1, so the
        // pending download callback's 1→2 CAS succeeds and loading continues.
        if (loadStatus.compareAndSet(6, 1)) {
            info(modelKey, "模型下载过程算法重启，重新置为模型校验更新中" + event.eventKey());
            return;
        }

        // Reached once the status is 4. There is nothing to run when the model has no cache key
        // and decryption is not skipped.
        if (TextUtils.isEmpty(runtimeEngine.getCacheKey()) && !runtimeEngine.shouldSkipDecrypt() ) {
            info(modelKey, "模型脚本为空，结束判定" + event.eventKey());
            return;
        }

        //第一次目标事件进来，先evaluate js(lazy)
        if (judgeStarted.compareAndSet(false, true)) {
            //日志
            AlgTracker.getInstance().recordAlgStart(modelKey, modelInfo.version);
            //register之后，一方面evaluate在线script，一方面发key事件到主任务机探测是否是第一个进入
            registerEngine(event);
            // judgeStarted makes registration happen once per start. Until evaluation sets
            // engineReady, later events reach this point and are ignored.
            info(modelKey, "first judge from " + event.eventKey());
        }
    }

    /**
     * Chains three async steps, each started only on the previous one's success: engine
     * registration, bridge injection and script evaluation. After that, main runs and the
     * triggering event may be sent.
     */
    private void registerEngine(final BaseEvent event) {
        final ScriptTaskManager scriptTaskManager = ScriptTaskManager.getInstance();
        //先检测注册引擎，其后加载当前模型的bridge，最后进行script evaluate
        IoTEngineManager.getInstance().register(this, new TaskCallback.EmptyTaskCallback() {
            @Override
            public void onFailure(@NonNull Throwable throwable) {
                error(modelKey, "engine register error " + throwable.getMessage());
            }

            @Override
            public void onSuccess() {
                info(modelKey, "engine register success");

                // Bridges are injected before evaluation so the script can use them from its first
                // run.
                scriptTaskManager.injectBridges(AlgExecutor.this, null);

                info(modelKey, "engine bridge inject success");

                scriptTaskManager.evaluate(AlgExecutor.this, new TaskCallback.EmptyTaskCallback() {
                    @Override
                    public void onFailure(@NonNull Throwable throwable) {
                        engineReady = false;
                        VerifyManager.getInstance().logVerify(modelKey, Log.ERROR,
                                modelKey, EVALUATE_ERROR, "evaluate script exception " + throwable.getMessage());
                    }

                    @Override
                    public void onSuccess() {
                        VerifyManager.getInstance().logVerify(modelKey, Log.DEBUG,
                                modelKey, EVALUATE_SUCCESS, "script evaluate success");

                        // engineReady is set before runMain, so events arriving from now on take
                        // the fast path in judgeEvent.
                        engineReady = true;
                        // 初始化完成后发返回主引擎运行
                        scriptTaskManager.runMain(AlgExecutor.this, null);
                        // The event that triggered the start is forwarded only if it is in
                        // exeEventKeyList, the same rule as the fast path.
                        if (startCfg.exeEvent(event.eventKey())) {
                            sendKeyEvent(event);
                        }
                    }
                });
            }
        });
    }

    // 执行关键事件
    private void sendKeyEvent(BaseEvent event) {
        // Argument order passed to the script: event key, event params as JSON, then the event's
        // extra.
        Object[] params = {event.eventKey(), JsonUtils.toJson2(event.eventParams()), event.extra()};
        ScriptTaskManager.getInstance().runKeyEvent(AlgExecutor.this, params, null);
        info(modelKey, "key event judge from " + event.eventKey());
    }

    // 停止当前算法
    public void stop() {
        // With the release optimization switch on, stop delegates entirely to releaseModel.
        if (IoTModelConfig.MODEL_RELEASE_OPT_SWITCH == 1) {
            releaseModel();
            return;
        }

        // Does nothing unless the script was started. For example, a model that was preloaded but
        // never judged keeps its loadStatus.
        if (judgeStarted.compareAndSet(true, false)) {
            if (engineReady) {
                ScriptTaskManager.getInstance().quit(AlgExecutor.this, new TaskCallback.EmptyTaskCallback() {
                    @Override
                    public void onSuccess() {
                        // Cache entries prefixed with modelKey are removed only when quit
                        // succeeds.
                        IotEngineCache.getInstance().removeByPrefix(modelKey);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable throwable) {
                    }
                });

                engineReady = false;
            }

            //清空引用的模型CacheKey
            runtimeEngine.releaseAll();
            // Back to unloaded, so the next judgeEvent downloads again.
            loadStatus.set(0);
            //取消注册
            IoTEngineManager.getInstance().unregister(this);

            AlgTracker.getInstance().saveRuntimeInfo(modelKey, modelInfo.version);

            //通知脚本已停止
            Map<String, Object> params = new HashMap<>();
            params.put("modelKey", modelKey);
            MatrixReportEvent reportEvent = new MatrixReportEvent("matrixScriptStopped_" + modelKey,
                    TimeSync.getCorrectedTime(), params);
            // Unposts the stopped report event built under the key matrixScriptStopped_ plus
            // modelKey.
            MatrixEventBus.getInstance().unpost(reportEvent);

            info(modelKey, "stopped");
        }
    }

    // 仅释放模型
    public void releaseModel(){
        // 4→5 defers the release until quit completes. 1→6 marks an in-flight download so its
        // callback discards the result. Every other state, including 2 and 3, is reset to 0 at
        // once, which also makes a running algorithm-load CAS fail.
        if (loadStatus.compareAndSet(4, 5)) {
            info(modelKey, "model stop status 4 to 5 releasing");
        }else if(loadStatus.get() == 5) {
            info(modelKey, "model stop status 5 releasing");
        }else if(loadStatus.compareAndSet(1, 6)) {
            info(modelKey, "model stop status 1 to 6");
        }else if(loadStatus.get() == 6) {
            info(modelKey, "model stop status 6 downloading stopped");
        }else {
            info(modelKey, "model stop status " + loadStatus.get() + " to 0");
            loadStatus.set(0);
        }
        // Script teardown runs only if the script was started; the status change above applies
        // either way.
        if (judgeStarted.compareAndSet(true, false)) {
            if (engineReady) {
                ScriptTaskManager.getInstance().quit(AlgExecutor.this, new TaskCallback.EmptyTaskCallback() {
                    @Override
                    public void onSuccess() {
                        IotEngineCache.getInstance().removeByPrefix(modelKey);
                    }
                    @Override
                    public void onComplete(){
                        // Releases and unlocks only if the status is still 5 when quit completes;
                        // status 5 blocks judgeEvent until then.
                        if(loadStatus.get() == 5){
                            runtimeEngine.releaseAll();
                            loadStatus.set(0);
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Throwable throwable) {
                    }
                });

                engineReady = false;
            }else {
                //清空引用的模型CacheKey
                runtimeEngine.releaseAll();
                // Without an evaluated script there is nothing to quit, so models are released and
                // the status reset immediately.
                loadStatus.set(0);
            }

            //取消注册
            IoTEngineManager.getInstance().unregister(this);

            AlgTracker.getInstance().saveRuntimeInfo(modelKey, modelInfo.version);

            //通知脚本已停止
            Map<String, Object> params = new HashMap<>();
            params.put("modelKey", modelKey);
            MatrixReportEvent reportEvent = new MatrixReportEvent("matrixScriptStopped_" + modelKey,
                    TimeSync.getCorrectedTime(), params);
            MatrixEventBus.getInstance().unpost(reportEvent);

            info(modelKey, "stopped");
        }
    }


    //新模型下发是否需要重新加载
    public boolean needsReload(@NonNull ModelInfo curModelInfo) {
        // A reload is needed only when the version differs, execAtOnce is 1, the engine is ready
        // and judging has started. A new version with execAtOnce 0 returns false.
        return !(TextUtils.equals(modelInfo.version, curModelInfo.version)
                || startCfg.execAtOnce != 1
                || !engineReady
                || !judgeStarted.get());
    }

    /**
     * Stops the running script, installs the new model and configs, then judges the config-fetched
     * event so the new model can start.
     */
    public void restart(@NonNull AlgModel algModel,@NonNull AlgExecutor.EventCfg startCfg,@NonNull AlgExecutor.EventCfg endCfg, final AlgExecutor.ExtCfg extCfg) {
        //停止当前算法
        stop();
        //加载配置
        updateConfig(algModel,startCfg,endCfg, extCfg);
        //检测开始事件
        judgeEvent(AlgEvent.ConfigFetchedEventHolder.configFetched);
    }

    /**
     * 更新运行时配置
     */
    public void updateConfig(@NonNull AlgModel algModel,@NonNull AlgExecutor.EventCfg startCfg,@NonNull AlgExecutor.EventCfg endCfg, final AlgExecutor.ExtCfg extCfg) {
        // The outgoing model is marked before being replaced.
        runtimeEngine.markSkipRegister();
        runtimeEngine = algModel;
        //新版本停止旧版本
        loadStatus.set(0);

        //加载新配置
        modelInfo = algModel.modelInfo;
        // Read through getModelKey here, whereas the constructor reads the field directly.
        modelKey = algModel.getModelKey();
        this.startCfg = startCfg;
        this.endCfg = endCfg;
        // Same default and cluster fallback as the constructor, applied to the new model.
        this.extCfg = extCfg != null ? extCfg : createDefaultCfg();
        //如果没配置算法引擎分组id，默认一个模型一个算法引擎分组
        if (TextUtils.isEmpty(this.extCfg.algEngineCluster)) {
            this.extCfg.algEngineCluster = modelKey;
        }

        //填上extra
        runtimeEngine.setScript(this.extCfg.engineType,this.extCfg.mainScript);
        runtimeEngine.setExtras(this.extCfg.algModelConfig);
    }


    /**
     * Depends on modelKey already being set; algModelConfig stays null.
     */
    public ExtCfg createDefaultCfg() {
        ExtCfg config = new ExtCfg();
        config.engineType = 0;
        config.algEngineCluster = modelKey;
        config.bridges = new ArrayList<>();
        //main函数留空
        config.mainScript = "";
        return config;
    }

    // 模型启动/结束配置
    @Keep
    public static final class EventCfg {
        // 触发表达式，结果为1时触发
        public String triggerExp;

        //是否来了这个事件就要立即执行
        public int execAtOnce = 0;

        //能触发者清单
        public List<String> eventKeyList;

        /**
         * Separate from eventKeyList: that list is fed to the trigger expression, while this one
         * picks which events are forwarded to the script as key events.
         */
        public List<String> exeEventKeyList;

        /**
         * A null list means no event is ever forwarded.
         */
        public boolean exeEvent(String event) {
            return exeEventKeyList != null && exeEventKeyList.contains(event);
        }
    }

    /**
     * Per-model engine settings. algEngineCluster groups models that share one engine, and
     * mainScript and algModelConfig are pushed into the model on construction and on updateConfig.
     */
    @Keep
    public static final class ExtCfg {
        //指定算法引擎类型
        public int engineType;

        //引擎集群标识
        public String algEngineCluster;

        //注入的bridge名字列表
        public List<String> bridges;

        //入口脚本
        public String mainScript;

        //配置信息
        public Map<String, Object> algModelConfig;

        // 熔断开关：0 关闭，1 开启
        public int fuseSwitch;
        // 熔断规则
        public String fuseRule;
        // Task 超时时间
        public int taskTimeout;

        // 公共参数
        public Map<String, Object> common;
    }
}
