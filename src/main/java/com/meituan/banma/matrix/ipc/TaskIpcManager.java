/*
 * Runs request/response tasks over MatrixEventBus and answers each on the main thread at most
 * once. submitTask builds a session id, stores the request, schedules a timeout on a background
 * HandlerThread, makes sure a result subscription exists, then posts a transfer event. Whichever
 * of the reply and the timeout first removes the request under the TaskIpcManager class lock
 * builds the TaskIpcTask; the later one finds nothing. Every outcome, early refusals included,
 * goes through postResult to deliverResult, which reports a monitor code and calls the callback.
 * init must run before any submission.
 */
package com.meituan.banma.matrix.ipc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.algdeploy.config.AlgDeployConfig;
import com.meituan.banma.matrix.autofuse.AlgTracker;
import com.meituan.banma.matrix.autofuse.AlgRuntimeInfo;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.ipc.taskipc.bean.TaskIpcRequest;
import com.meituan.banma.matrix.ipc.taskipc.bean.TaskIpcResultBean;
import com.meituan.banma.matrix.ipc.taskipc.bean.TaskIpcTask;
import com.meituan.banma.matrix.ipc.taskipc.callback.TaskIpcCallback;
import com.meituan.banma.matrix.ipc.taskipc.config.EngineTaskConfig;
import com.meituan.banma.matrix.ipc.taskipc.event.EngineTaskEvent;
import com.meituan.banma.matrix.ipc.taskipc.monitor.IpcTaskMonitor;
import com.meituan.banma.matrix.ipc.taskipc.util.KeyedCache;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class TaskIpcManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor only zeroes requestSeq, so init still has to be called after the first
     * getInstance.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static TaskIpcManager instance = new TaskIpcManager();
    }

    /**
     * Pending requests keyed by session id; an entry means neither the reply nor the timeout has
     * answered it yet.
     */
    public KeyedCache<TaskIpcRequest> sessionRequests;
    /**
     * Result subscriptions keyed by task key, so all sessions of one task share one subscription;
     * nothing in this class removes them.
     */
    public KeyedCache<Subscription> taskSubscriptions;

    public Handler timeoutHandler;
    public HandlerThread timeoutThread;

    /**
     * Written only inside the class lock in submitTask; volatile so other threads see the latest
     * value.
     */
    public volatile long requestSeq;
    public Handler mainHandler;

    /**
     * Bound by SceneBinder.bind in init; isEngineReady reads ENGINE_TASK_TRIGGER_SWITCH from it,
     * so init must have run first.
     */
    @SceneBind
    public EngineTaskConfig mConfig;

    private TaskIpcManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 758048)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 758048);
            return;
        }
        requestSeq = 0;
    }

    public static TaskIpcManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15159455)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15159455);
            return;
        }
        // Binding comes first so mConfig is set before any submission reaches isEngineReady.
        SceneBinder.bind(this);
        sessionRequests = new KeyedCache<>("SessionIdMap2RequestBean");
        taskSubscriptions = new KeyedCache<>("TaskMap2Subscription");
        // Timeouts run on this dedicated thread, not the main thread; isEngineReady refuses work
        // once the thread has died.
        timeoutThread = new HandlerThread("MatrixIpcTaskTimeoutCheckThread");
        timeoutThread.start();
        timeoutHandler = new Handler(timeoutThread.getLooper());
        // Messages from postResult carry the TaskIpcTask in obj; anything else is ignored.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null && msg.obj instanceof TaskIpcTask) {
                    deliverResult((TaskIpcTask) msg.obj);
                }
            }
        };
    }

    /**
     * Adds two gates in front of submitTask: a scene switch that is off answers MODEL_SWITCH_OFF
     * (monitor code 503), and a fused flag of 1 answers MODEL_AUTO_FUSED (504). Neither gate
     * stores a request or schedules a timeout.
     */
    public void submitWithFuseCheck(@NonNull String algSceneKey,
                                    @NonNull String taskKey,
                                    Map<String, Object> inputs,
                                    int timeoutMs,
                                    Map<String, Object> extra,
                                    @NonNull TaskIpcCallback callback) {
        if (PatchProxy.isSupport(new Object[]{algSceneKey, taskKey, inputs, timeoutMs, extra, callback}, this, changeQuickRedirect, 8905413)) {
            PatchProxy.accessDispatch(new Object[]{algSceneKey, taskKey, inputs, timeoutMs, extra, callback}, this, changeQuickRedirect, 8905413);
            return;
        }
        if (!CmdCenter.getInstance().getScene(AlgDeployConfig.class).isSwitchOn(algSceneKey)) {
            postResult(new TaskIpcTask("", taskKey, TaskIpcResultBean.RESULT_SOURCE_MODEL_SWITCH_OFF, extra, TimeSync.getCorrectedTime(), callback));
            return;
        }

        // A missing runtime record counts as not fused.
        AlgRuntimeInfo runtimeInfo = AlgTracker.getInstance().getRuntimeInfo(algSceneKey);
        if (runtimeInfo != null && runtimeInfo.fused == 1) {
            postResult(new TaskIpcTask("", taskKey, TaskIpcResultBean.RESULT_SOURCE_MODEL_AUTO_FUSED, extra, TimeSync.getCorrectedTime(), callback));
            return;
        }

        submitTask(taskKey, inputs, timeoutMs, extra, callback);
    }

    public void submitTask(@NonNull String taskKey,
                           Map<String, Object> inputs,
                           int timeoutMs,
                           Map<String, Object> extra,
                           @NonNull TaskIpcCallback callback) {
        if (PatchProxy.isSupport(new Object[]{taskKey, inputs, timeoutMs, extra, callback}, this, changeQuickRedirect, 3159304)) {
            PatchProxy.accessDispatch(new Object[]{taskKey, inputs, timeoutMs, extra, callback}, this, changeQuickRedirect, 3159304);
            return;
        }
        // When the engine is not ready the callback gets DEGRADE (monitor code 502), and no
        // request is stored.
        if (!isEngineReady()) {
            postResult(new TaskIpcTask("", taskKey, TaskIpcResultBean.RESULT_SOURCE_DEGRADE, extra, TimeSync.getCorrectedTime(), callback));
            return;
        }
        try {
            long currentTime = TimeSync.getCorrectedTime();
            String sessionId;
            // The lock keeps sequence numbers and ids unique across threads; with process name p,
            // corrected time 1000 and requestSeq 6, the id becomes p_1000_7.
            synchronized (TaskIpcManager.class) {
                // requestSeq 增加到 Long.MAX_VALUE 时归零
                requestSeq = (requestSeq + 1) % Long.MAX_VALUE;
                sessionId = String.format(Locale.ENGLISH, "%s_%d_%d", ProcessUtils2.getProcessName(AppContext.getContext()), currentTime, requestSeq);
            }
            // Reports code 100 with both cache sizes as they were before this request is stored.
            IpcTaskMonitor.reportCounts(100,
                    taskKey, sessionId,
                    sessionRequests.size(),
                    taskSubscriptions.size());
            // The request's fields are filled crosswise: request.taskKey holds the session id and
            // request.sessionId the task key (TaskIpcTask copies them so; the result bean's sessionId
            // is read from task.taskKey). Every use below reads them that way.
            TaskIpcRequest request = new TaskIpcRequest(sessionId, taskKey, inputs, timeoutMs, extra, callback);
            // A negative validation result answers ARGUMENT_FAIL before the request is stored, so
            // no timeout or transfer follows.
            if (request.validate() < 0) {
                postResult(new TaskIpcTask(request, TaskIpcResultBean.RESULT_SOURCE_ARGUMENT_FAIL, null, TimeSync.getCorrectedTime()));
                return;
            }
            // Stored before the transfer is posted, so a fast reply already finds its request.
            sessionRequests.put(sessionId, request);
            // The timeout is never cancelled; if the reply came first, the lookup finds nothing
            // and nothing is posted.
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleTimeout(request.taskKey);
                }
            }, timeoutMs);
            dispatchTransfer(request);
        } catch (Exception e) {
            // An exception here is only logged; if it came after the timeout was scheduled, that
            // timeout still answers the callback.
            Logger2.error("TaskIpcManager", Log.getStackTraceString(e));
        }
    }

    /**
     * Sets up the result subscription before posting the transfer event, so the reply cannot
     * arrive before its listener exists. The event's extra carries the session id under
     * "sessionId", the task key under "taskKey" and the inputs under "input".
     */
    private void dispatchTransfer(TaskIpcRequest req) {
        if (PatchProxy.isSupport(new Object[]{req}, this, changeQuickRedirect, 2538172)) {
            PatchProxy.accessDispatch(new Object[]{req}, this, changeQuickRedirect, 2538172);
            return;
        }
        subscribeResult(req.sessionId);
        Map<String, Object> extra = new HashMap<>();
        extra.put("sessionId", req.taskKey);

        extra.put("taskKey", req.sessionId);

        extra.put("input", req.input);
        EngineTaskEvent.MatrixIpcTransferEvent transferEvent = new EngineTaskEvent.MatrixIpcTransferEvent("matrixIpcTransferEvent", extra);
        MatrixEventBus.getInstance().post(transferEvent);
    }

    /**
     * Runs on the timeout thread with a session id; lookup and removal share the class lock with
     * the reply path, and posting happens after the lock is released.
     */
    private void handleTimeout(String sessionId) {
        if (PatchProxy.isSupport(new Object[]{sessionId}, this, changeQuickRedirect, 4799653)) {
            PatchProxy.accessDispatch(new Object[]{sessionId}, this, changeQuickRedirect, 4799653);
            return;
        }
        try {
            TaskIpcTask ipcTask = null;
            synchronized (TaskIpcManager.class) {
                TaskIpcRequest req = sessionRequests.get(sessionId);
                if (req != null) {
                    ipcTask = new TaskIpcTask(req, TaskIpcResultBean.RESULT_SOURCE_TIMEOUT, null, TimeSync.getCorrectedTime());
                    sessionRequests.remove(req.taskKey);
                }
            }
            if (ipcTask != null) {
                postResult(ipcTask);
            }
        } catch (Exception e) {
            Logger2.error("TaskIpcManager", Log.getStackTraceString(e));
        }
    }

    /**
     * Subscribes once per task key, only when taskSubscriptions has no entry for it. Each reply
     * names its session in extra "sessionId". Outputs given as a JSON string are parsed into a map
     * and a map is used as is. Missing eventParams give a null result. Null or other-typed outputs
     * are logged, leaving the request to its timeout.
     */
    private void subscribeResult(String sessionId) {
        if (PatchProxy.isSupport(new Object[]{sessionId}, this, changeQuickRedirect, 11124768)) {
            PatchProxy.accessDispatch(new Object[]{sessionId}, this, changeQuickRedirect, 11124768);
            return;
        }
        if (taskSubscriptions.get(sessionId) == null) {
            Subscription subscription = MatrixEventBus.getInstance()
                    .observeAndTrack(EngineTaskEvent.MatrixIpcEvent.class, sessionId)
                    .subscribe(new Action1<EngineTaskEvent.MatrixIpcEvent>() {
                        @Override
                        public void call(EngineTaskEvent.MatrixIpcEvent event) {
                            try {
                                if (event == null || !(event.extra() instanceof Map)) {
                                    return;
                                }
                                Map<String, Object> extra = (Map<String, Object>) event.extra();
                                Object sessionId = extra.get("sessionId");
                                // Replies without a string session id are dropped without logging.
                                if (!(sessionId instanceof String)) return;

                                TaskIpcTask ipcTask = null;
                                final Map<String, Object> result;
                                Object resultObj = event.eventParams() != null ? event.eventParams().get("outputs") : null;

                                if (event.eventParams() == null) {
                                    result = null;
                                } else if (resultObj instanceof String) {
                                    result = JsonUtils.fromJsonCustom((String) resultObj, Map.class);
                                } else if (resultObj instanceof Map) {
                                    result = (Map<String, Object>) event.eventParams().get("outputs");
                                } else {
                                    result = null;
                                    String errMsg = resultObj == null ? "receive a null outputs" : "receive unknown type of outputs: " + resultObj.getClass().getName();
                                    throw new Throwable(errMsg);
                                }

                                // Only one of this block and handleTimeout can find the request,
                                // since each removes it under the same lock.
                                synchronized (TaskIpcManager.class) {
                                    TaskIpcRequest req = sessionRequests.get((String) sessionId);
                                    if (req != null) {
                                        ipcTask = new TaskIpcTask(req, TaskIpcResultBean.RESULT_SOURCE_TASK, result, event.timestamp);
                                        sessionRequests.remove((String) sessionId);
                                    }
                                }
                                // A reply whose request is already gone, because its timeout
                                // answered or it was never stored, is only logged.
                                if (ipcTask == null) {
                                    throw new Throwable("receive " + sessionId + " result, but timeout");
                                }
                                postResult(ipcTask);
                            } catch (Throwable e) {
                                Logger2.error("TaskIpcManager", e);
                            }
                        }
                    });
            // putIfAbsent keeps an earlier subscription if another thread stored one after the
            // check above.
            taskSubscriptions.putIfAbsent(sessionId, subscription);
        }
    }

    /**
     * Runs on the main thread via postResult. The callback always gets the bean. The monitor code
     * follows the source: a TIMEOUT task reports 501, and an unrecognized code reports 0. A
     * throwing callback is caught and logged.
     */
    private void deliverResult(TaskIpcTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 10880245)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 10880245);
            return;
        }
        if (task == null) {
            return;
        }
        try {
            TaskIpcResultBean bean = new TaskIpcResultBean(task.code, task.result, task.timestamp, task.taskKey);
            int ipcCode = 0;
            switch (task.code) {
                case TaskIpcResultBean.RESULT_SOURCE_TASK:
                    ipcCode = 500;
                    break;
                case TaskIpcResultBean.RESULT_SOURCE_TIMEOUT:
                    ipcCode = 501;
                    break;
                case TaskIpcResultBean.RESULT_SOURCE_DEGRADE:
                    ipcCode = 502;
                    break;
                case TaskIpcResultBean.RESULT_SOURCE_MODEL_SWITCH_OFF:
                    ipcCode = 503;
                    break;
                case TaskIpcResultBean.RESULT_SOURCE_MODEL_AUTO_FUSED:
                    ipcCode = 504;
                    break;
                default:
                    break;
            }
            IpcTaskMonitor.report(ipcCode, task.sessionId, task.taskKey);
            task.callback.onResult(bean);
        } catch (Throwable e) {
            Logger2.error("TaskIpcManager", Log.getStackTraceString(e));
        }
    }

    /**
     * Keeps callbacks on the main thread: called there it delivers at once, otherwise it queues a
     * message that mainHandler turns back into deliverResult.
     */
    private void postResult(TaskIpcTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 8756348)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 8756348);
            return;
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            deliverResult(task);
        } else {
            Message msg = Message.obtain();
            msg.obj = task;
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * All three must hold: the trigger switch is 1, the timeout thread is alive so timeouts can
     * fire, and mainHandler exists to deliver results.
     */
    private boolean isEngineReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8149111)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8149111);
        }
        return mConfig.ENGINE_TASK_TRIGGER_SWITCH == 1
                && (timeoutHandler != null && timeoutHandler.getLooper().getThread().isAlive())
                && mainHandler != null;
    }
}
