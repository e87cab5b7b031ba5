/*
 * Runs one traffic-light video job through a timeout and a three-stage preprocessing pipeline
 * before handing it to process(). schedule only arms a timer; when it fires, the onTimeout hook
 * runs and then a timeout metric is reported. preProcess inspects what the ScheduleControlBlock
 * already holds and enters the pipeline at the matching stage: invokeModel, then fuseKeyTrace,
 * then splitKeyTrace. Each of these stages posts a request event on MatrixEventBus and waits for
 * the first reply, or works on local files. It stores its output on the block, persists the block
 * with saveToBoard, and then calls the next stage. Any failure ends the job through resultCallback
 * with a result code and an error report, and OnceCallback lets only the first result through and
 * cancels the pending timeout.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.autofuse.AutoFuseManager;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.ScheduleControlBlock;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.TrafficLightConfig;
import com.meituan.banma.matrix.imagetdetect.utils.MediaUtil;
import com.meituan.banma.matrix.imagetdetect.utils.ValueParser;
import com.meituan.banma.matrix.iotengine.utils.FileCipher;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;

public abstract class BaseScheduler implements Scheduler {

    /**
     * Passed to each PatchProxy guard below; when a guard reports support, the call is handed to
     * accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read each time schedule runs, so it must be set before then; nothing in this class assigns
     * it.
     */
    public long timeoutMinutes;
    /**
     * Handle of the pending timeout task, replaced on every schedule call; OnceCallback, as an
     * inner class, reads it to cancel the timer once a result is delivered.
     */
    public ScheduledFuture timeoutFuture;

    @Override
    public void schedule(final ScheduleControlBlock scheduleControlBlock, final ResultCallback resultCallback) {
        if (PatchProxy.isSupport(new Object[]{scheduleControlBlock, resultCallback}, this, changeQuickRedirect, 12243845)) {
            PatchProxy.accessDispatch(new Object[]{scheduleControlBlock, resultCallback}, this, changeQuickRedirect, 12243845);
            return;
        }
        // Only the timer is armed here; the future is kept so a result that arrives first can
        // cancel it, and in that case neither onTimeout nor the timeout metric runs.
        timeoutFuture = MatrixExecutorService.scheduleWithTimeUnit(timeoutMinutes, TimeUnit.MINUTES, new Runnable() {
            @Override
            public void run() {
                // The hook runs before the metric is reported, so an override can deliver its
                // timeout result first.
                onTimeout(scheduleControlBlock, resultCallback);
                reportTimeout(scheduleControlBlock, resultCallback);
            }
        });
    }

    /**
     * Default does nothing, so without an override a timeout only produces the metric and no
     * callback.
     */
    public void onTimeout(ScheduleControlBlock scheduleControlBlock, ResultCallback resultCallback) {

    }

    private void reportTimeout(ScheduleControlBlock scheduleControlBlock, ResultCallback resultCallback) {
        if (PatchProxy.isSupport(new Object[]{scheduleControlBlock, resultCallback}, this, changeQuickRedirect, 13081195)) {
            PatchProxy.accessDispatch(new Object[]{scheduleControlBlock, resultCallback}, this, changeQuickRedirect, 13081195);
            return;
        }
        // The metric carries the video id and schedule type and is reported with a count of 1.
        Map<String, Object> reportBody = new HashMap<>();
        reportBody.put("videoId", scheduleControlBlock.videoId);
        reportBody.put("type", scheduleControlBlock.scheduleType);
        Monitor.report("traffic_light_schedule_timeout", reportBody, 1);
    }

    /**
     * Returns true when the caller may go on synchronously, and false when the asynchronous
     * pipeline has started and the outcome will come through the callback or process.
     */
    public boolean preProcess(ScheduleControlBlock scheduleControlBlock, ResultCallback resultCallback) {
        if (PatchProxy.isSupport(new Object[]{scheduleControlBlock, resultCallback}, this, changeQuickRedirect, 1253313)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{scheduleControlBlock, resultCallback}, this, changeQuickRedirect, 1253313);
        }
        Logger2.info("AbstractScheduler", "preProcess");
        // Any switch value other than 1 disables preprocessing, and the block is used as it
        // stands.
        if (TrafficLightConfig.TRAFFIC_LIGHTS_PRE_PROCESS_SWITCH != 1) {
            Logger2.info("AbstractScheduler", "preProcess degrade");
            return true;
        }
        // A non-empty path array is what splitKeyTrace stores at the end, so a block that already
        // finished the pipeline is not processed again.
        if (scheduleControlBlock.path != null && scheduleControlBlock.path.length > 0) {
            Logger2.info("AbstractScheduler", "preProcess finished");
            return true;
        }
        // Order matters: algoResult is checked before the saved matrix result, so a block holding
        // both resumes at the splitting stage. For example, a block with algoResult set and no
        // paths skips both the model and fusion stages.
        if (!TextUtils.isEmpty(scheduleControlBlock.algoResult)) {
            Logger2.info("AbstractScheduler", "preProcess algoResult done");
            splitKeyTrace(scheduleControlBlock, resultCallback);
        } else if (!TextUtils.isEmpty(scheduleControlBlock.getMatrixPreProcessResult())) {
            Logger2.info("AbstractScheduler", "preProcess matrixPreProcessResult done");
            fuseKeyTrace(scheduleControlBlock, resultCallback);
        } else {
            invokeModel(scheduleControlBlock, resultCallback);
        }
        return false;
    }

    // 调用模型
    private void invokeModel(final ScheduleControlBlock scheduleControlBlock, final ResultCallback resultCallback) {
        if (PatchProxy.isSupport(new Object[]{scheduleControlBlock, resultCallback}, this, changeQuickRedirect, 11658766)) {
            PatchProxy.accessDispatch(new Object[]{scheduleControlBlock, resultCallback}, this, changeQuickRedirect, 11658766);
            return;
        }
        // Stage one runs three gates first, each with its own code: a disabled model gives -1
        // (10001), an auto-fused model gives -8 (10002), and an executor that has not started and
        // rejects the start check gives -9 (10003).
        Logger2.info("AbstractScheduler", "预处理第一步：调用模型");

        //拦截器
        if (!AlgDeployManager.getInstance().isModelEnabled("TRAFFIC_LIGHT_DETECT")) {
            Logger2.info("AbstractScheduler", "traffic light pre process switch off!");
            resultCallback.onResult(-1, null);
            reportError(10001, "traffic light detect switch off", scheduleControlBlock.videoId);
            return;
        }

        if (AutoFuseManager.getInstance().isFused("TRAFFIC_LIGHT_DETECT")) {
            Logger2.info("AbstractScheduler", "traffic light pre process auto fused!");
            resultCallback.onResult(-8, null);
            reportError(10002, "traffic light detect auto fused", scheduleControlBlock.videoId);
            return;
        }

        AlgExecutor algExecutor = AlgDeployManager.getInstance().getExecutor("TRAFFIC_LIGHT_DETECT");
        AlgEvent.DaBaiEvent daBaiEvent = new AlgEvent.DaBaiEvent("checkStart", null, 1);
        // A null executor passes this gate; only an existing executor that is not started and
        // fails checkStartCondition blocks the call.
        if (algExecutor != null && !algExecutor.judgeStarted.get() && !algExecutor.checkStartCondition(daBaiEvent)) {
            Logger2.info("AbstractScheduler", "traffic light pre process not started or stopped!");
            resultCallback.onResult(-9, null);
            reportError(10003, "traffic light detect not started or stopped", scheduleControlBlock.videoId);
            return;
        }

        // Model input is built from the block's fields, with the video id nested under "ext" in
        // its own map.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("fence_type", scheduleControlBlock.fenceType);
        dataMap.put("countOfDay", scheduleControlBlock.timesOfDay);
        dataMap.put("path", scheduleControlBlock.originPath);
        dataMap.put("fps", scheduleControlBlock.fps);
        dataMap.put("dk", scheduleControlBlock.dk);
        dataMap.put("edk", scheduleControlBlock.edk);
        Map<String, Object> extMap = new ArrayMap<>();
        extMap.put("videoId", scheduleControlBlock.videoId);
        dataMap.put("ext", extMap);

        // The request goes out as a trafficLightPreProcess event and the reply is awaited on the
        // trafficLightPreProcessOver topic; first() takes only one matching event, so the
        // subscription ends after a single reply.
        MatrixEventBus.getInstance().unpost(new AlgEvent.DaBaiEvent("trafficLightPreProcess", dataMap, 1));
        Observable<MatrixReportEvent> observable = MatrixEventBus.getInstance()
                .observe(MatrixReportEvent.class, "trafficLightPreProcessOver");
        if (observable != null) {
            observable.first().subscribe(new Action1<MatrixReportEvent>() {
                @Override
                public void call(MatrixReportEvent matrixReportEvent) {
                    // 续流，调用模型返回后续流计算关键轨迹
                    if (matrixReportEvent == null || matrixReportEvent.ext == null) {
                        // A reply without an ext map counts as a failed model run and uses the
                        // shared failure code 6 with report 10006.
                        resultCallback.onResult(6, null);
                        reportError(10006, "get matrix pre process result failed", scheduleControlBlock.videoId);
                        return;
                    }
                    Logger2.info("AbstractScheduler", "预处理第一步完成");
                    // The result is saved as JSON and the block is persisted before fusion, so a
                    // later preProcess call can resume at fusion through
                    // getMatrixPreProcessResult.
                    scheduleControlBlock.saveMatrixPreProcessResult(
                            JsonUtils.toJson2(matrixReportEvent.ext));
                    scheduleControlBlock.saveToBoard();
                    fuseKeyTrace(scheduleControlBlock, resultCallback);
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A stream error is logged and reported as 10005; a missing observable below
                    // is reported as 10004, also with code 6.
                    Logger2.error("AbstractScheduler", Log.getStackTraceString(throwable));
                    resultCallback.onResult(6, null);
                    reportError(10005, "subscribe matrix pre process event error", scheduleControlBlock.videoId);
                }
            });
        } else {
            resultCallback.onResult(6, null);
            reportError(10004, "get matrix pre process observable failed", scheduleControlBlock.videoId);
        }
    }

    private void fuseKeyTrace(final ScheduleControlBlock scheduleControlBlock, final ResultCallback resultCallback) {
        if (PatchProxy.isSupport(new Object[]{scheduleControlBlock, resultCallback}, this, changeQuickRedirect, 15154480)) {
            PatchProxy.accessDispatch(new Object[]{scheduleControlBlock, resultCallback}, this, changeQuickRedirect, 15154480);
            return;
        }
        // Stage two sends the vision result together with junction data for key-trace fusion;
        // fields are read as strings from the junction bean and its nested jsParamBean.
        Logger2.info("AbstractScheduler", "预处理第二步：算法侧融合关键轨迹计算");
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("videoId", scheduleControlBlock.videoId);
        dataMap.put("fence_type", scheduleControlBlock.fenceType);
        dataMap.put("visionResult", scheduleControlBlock.getMatrixPreProcessResult());

        JsonObject junctionData = scheduleControlBlock.getExtJunctionBean();
        JsonObject jsParamBean = scheduleControlBlock.getExtraDataAsJsonObject(junctionData, "jsParamBean");
        dataMap.put("algoResult", scheduleControlBlock.getExtraDataAsString(jsParamBean, "algoResult"));
        // The value read from the "localData" field is sent under the key "locData".
        dataMap.put("locData", scheduleControlBlock.getExtraDataAsString(jsParamBean, "localData"));
        dataMap.put("rotationDegreeData", scheduleControlBlock.getExtraDataAsString(jsParamBean, "rotationDegreeData"));
        dataMap.put("jsExt", scheduleControlBlock.getExtraDataAsString(jsParamBean, "ext"));
        dataMap.put("timeList", scheduleControlBlock.getExtraDataAsString(junctionData, "timeList"));
        dataMap.put("nativeExt", scheduleControlBlock.getExtraDataAsString(junctionData, "nativeExt"));

        // Route fields are optional and are added only when present in ext; routeData is
        // serialised to JSON and sent under routeTagData.
        Object preRouteLevel = scheduleControlBlock.ext.get("preRouteLevel");
        if (preRouteLevel != null) {
            dataMap.put("preRouteLevel", preRouteLevel);
        }
        Object routeData = scheduleControlBlock.ext.get("routeData");
        if (routeData != null) {
            dataMap.put("routeTagData", JsonUtils.toJson2(routeData));
        }

        // Same request and reply pattern as stage one, using keyTraceFusion and its
        // keyTraceFusionResult reply topic.
        MatrixEventBus.getInstance().unpost(new AlgEvent.DaBaiEvent("keyTraceFusion",
                dataMap,
                1));
        Observable<MatrixReportEvent> observable = MatrixEventBus.getInstance()
                .observe(MatrixReportEvent.class, "keyTraceFusionResult");
        if (observable != null) {
            observable.first().subscribe(new Action1<MatrixReportEvent>() {
                @Override
                public void call(MatrixReportEvent matrixReportEvent) {
                    // The reply is accepted only when algo_result is a Map; anything else is
                    // reported as 10009.
                    if (matrixReportEvent == null || matrixReportEvent.ext == null
                            || !(matrixReportEvent.ext.get("algo_result") instanceof Map)) {
                        resultCallback.onResult(6, null);
                        reportError(10009, "get key trace fusion result failed", scheduleControlBlock.videoId);
                        return;
                    }
                    Logger2.info("AbstractScheduler", "预处理第二步完成");
                    // The fused result is kept both in the block field, which drives resumption
                    // and splitting, and in jsParamBean.algoResult inside the junction data.
                    scheduleControlBlock.algoResult = JsonUtils.toJson2(matrixReportEvent.ext.get("algo_result"));
                    scheduleControlBlock.updateExtraSubData("jsParamBean",
                            "algoResult",
                            scheduleControlBlock.algoResult);
                    // js_ext replaces jsParamBean.ext only when it is a Map; otherwise the earlier
                    // value stays.
                    if (matrixReportEvent.ext.get("js_ext") instanceof Map) {
                        String ext = JsonUtils.toJson2(matrixReportEvent.ext.get("js_ext"));
                        scheduleControlBlock.updateExtraSubData("jsParamBean", "ext", ext);
                    }
                    // Persisted before splitting, so a retry can start directly at stage three.
                    scheduleControlBlock.saveToBoard();
                    splitKeyTrace(scheduleControlBlock, resultCallback);
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Stream errors are reported as 10008, and a missing observable as 10007.
                    Logger2.error("AbstractScheduler", Log.getStackTraceString(throwable));
                    resultCallback.onResult(6, null);
                    reportError(10008, "subscribe key trace fusion event error", scheduleControlBlock.videoId);
                }
            });
        } else {
            resultCallback.onResult(6, null);
            reportError(10007, "get key trace fusion observable failed", scheduleControlBlock.videoId);
        }
    }

    private void splitKeyTrace(final ScheduleControlBlock scheduleControlBlock, final ResultCallback resultCallback) {
        if (PatchProxy.isSupport(new Object[]{scheduleControlBlock, resultCallback}, this, changeQuickRedirect,
                12364175)) {
            PatchProxy.accessDispatch(new Object[]{scheduleControlBlock, resultCallback}, this, changeQuickRedirect,
                    12364175);
            return;
        }
        // Stage three turns the original video into encrypted files and records their paths and
        // total size on the block.
        Logger2.info("AbstractScheduler", "预处理第三步：融合关键轨迹切分");
        // The original video must exist as a file; otherwise the job fails with 10010.
        if (TextUtils.isEmpty(scheduleControlBlock.originPath) || !FileUtil.isFile(scheduleControlBlock.originPath)) {
            resultCallback.onResult(6, null);
            reportError(10010, "origin video file is not exist", scheduleControlBlock.videoId);
            return;
        }
        // 工程降级执行
        int splitKeySegment = 0;
        // The ext values count only when stored as Integer; any other type, or a missing value,
        // leaves them at 0.
        if (scheduleControlBlock.ext.get("splitKeySegment") instanceof Integer) {
            splitKeySegment = (int) scheduleControlBlock.ext.get("splitKeySegment");
        }
        int keySegmentMaxDuration = 0;
        if (scheduleControlBlock.ext.get("keySegmentMaxDuration") instanceof Integer) {
            // Multiplied by 1000 before splitting, so a value of 30 is passed on as 30000.
            keySegmentMaxDuration = (int) scheduleControlBlock.ext.get("keySegmentMaxDuration");
            Logger2.info("AbstractScheduler", "keySegmentMaxDuration:" + keySegmentMaxDuration);
        }

        // algoResult is required on both branches, even when no key-trace splitting happens.
        if (TextUtils.isEmpty(scheduleControlBlock.algoResult)) {
            resultCallback.onResult(6, null);
            reportError(10011, "get algorithm result failed", scheduleControlBlock.videoId);
            return;
        }
        Map<String, Object> algorithmResult =
                (Map<String, Object>) JsonUtils.fromJsonType(scheduleControlBlock.algoResult, new TypeToken<Map<String, Object>>() {
                }.getType());
        JsonObject junctionData = scheduleControlBlock.getExtJunctionBean();
        List<Long> timeList = (List<Long>) JsonUtils.fromJsonArray(
                scheduleControlBlock.getExtraDataAsString(junctionData, "timeList"), Long.class);
        // Both the parsed result map and the timeList from junction data must parse, or the job
        // fails with 10012.
        if (algorithmResult == null || timeList == null) {
            resultCallback.onResult(6, null);
            reportError(10012, "parse algorithm result or time list failed", scheduleControlBlock.videoId);
            return;
        }

        // 根据降级配置进行视频切分，videoList是切分出来的视频文件路径
        List<String> videoList;
        // Only the value 1 splits the video along the key_trace_segment list using timeList; any
        // other value keeps the whole video.
        if (splitKeySegment == 1) {
            // 关键轨迹打标
            List<Object> keyTraceList = ValueParser.getList("key_trace_segment", algorithmResult);
            videoList = MediaUtil.splitByKeyTrace(scheduleControlBlock.originPath, keySegmentMaxDuration * 1000,
                    keyTraceList, timeList);
        } else {
            // The whole file is moved, not copied, into the TrafficLightVideoHybrid cache
            // subdirectory under its own name. If the move throws, the list stays empty and the
            // empty-list check below ends the job.
            videoList = new ArrayList<>();
            String fileName = MediaUtil.getFileName(scheduleControlBlock.originPath);
            // An original path without a usable file name fails with 10013 before anything is
            // moved.
            if (TextUtils.isEmpty(fileName)) {
                resultCallback.onResult(6, null);
                reportError(10013, "origin file name format incorrect", scheduleControlBlock.videoId);
                return;
            }
            try {
                String filePath = MediaUtil.getCacheSubDir(AppContext.getContext(), "TrafficLightVideoHybrid")
                        + File.separator + fileName;
                FileUtil.moveFileByPath(scheduleControlBlock.originPath, filePath);
                videoList.add(filePath);
            } catch (Exception exception) {
                Logger2.error("AbstractScheduler", Log.getStackTraceString(exception));
            }
        }
        JsonObject nativeExt = scheduleControlBlock.getExtraDataAsJsonObject(junctionData, "nativeExt");
        // Records which branch ran, 3 for split and 4 for whole file, and is written before the
        // empty-list check, so it is saved even when splitting fails.
        nativeExt.addProperty("hasSplitKeySegment", splitKeySegment == 1 ? 3 : 4);
        String updatedNativeExt = JsonUtils.toJson2(nativeExt);
        scheduleControlBlock.updateExtraData("nativeExt", updatedNativeExt);

        // 视频文件切分出错时
        if (videoList.isEmpty()) {
            // Reached when splitting produced no files or the move threw.
            resultCallback.onResult(6, null);
            reportError(10014, "divide video failed", scheduleControlBlock.videoId);
            return;
        }

        // originSize adds up the encrypted file sizes in megabytes; a size of -1 is left out of
        // the total.
        List<String> encryptFilepathList = new ArrayList<>();
        double originSize = 0D;
        for (int i = 0; i < videoList.size(); ++i) {
            // 每循环一次，就给videoList中的文件加密并保存到encryptFilepathList
            String sourcePath = videoList.get(i);
            // Each file is encrypted to the same path without its extension, using the block's edk
            // and dk. It is kept only if that target file exists, and the source file is deleted
            // in every case, whether or not encryption worked.
            String targetPath = MediaUtil.stripExtension(sourcePath);
            FileCipher.encrypt(sourcePath, targetPath, scheduleControlBlock.edk, scheduleControlBlock.dk);
            if (!TextUtils.isEmpty(targetPath) && FileUtil.isFile(targetPath)) {
                encryptFilepathList.add(targetPath);
                long fileSize = FileUtil.getFileSize(targetPath);
                if (fileSize != -1) {
                    originSize += ValueParser.toMegabytes(fileSize);
                }
            }
            // 加密完就把videoList中的文件删除
            FileUtil.deleteFile(sourcePath);
        }
        // Fails with 10015 only when no file was encrypted; if some succeed, the job goes on with
        // those files alone.
        if (encryptFilepathList.isEmpty()) {
            resultCallback.onResult(6, null);
            reportError(10015, "encrypt video failed", scheduleControlBlock.videoId);
            return;
        }

        // Once paths are stored and persisted, any later preProcess call returns true right away;
        // process then takes over with the finished block.
        String[] paths = encryptFilepathList.toArray(new String[0]);
        scheduleControlBlock.path = paths;
        scheduleControlBlock.size = originSize;
        scheduleControlBlock.saveToBoard();

        process(scheduleControlBlock, resultCallback);
    }

    /**
     * Every pipeline error is reported under the same fixed status pair and told apart by the code
     * string and message, with the video id attached.
     */
    public void reportError(int code, String msg, String videoId) {
        if (PatchProxy.isSupport(new Object[]{code, msg, videoId}, this, changeQuickRedirect, 7961446)) {
            PatchProxy.accessDispatch(new Object[]{code, msg, videoId}, this, changeQuickRedirect, 7961446);
            return;
        }
        Monitor.reportStatus(12000, 12035, String.valueOf(code), msg, videoId);
    }


    /**
     * Wraps a callback so at most one result is delivered; it is an inner class so it can reach
     * the outer timeoutFuture and reportError.
     */
    public class OnceCallback implements ResultCallback {

        public static ChangeQuickRedirect changeQuickRedirect;
        public ResultCallback callback;
        public AtomicBoolean called;

        public OnceCallback(ResultCallback callback) {
            // The guard's arguments also include the enclosing scheduler instance.
            if (PatchProxy.isSupport(new Object[]{BaseScheduler.this, callback}, this, changeQuickRedirect, 927981)) {
                PatchProxy.accessDispatch(new Object[]{BaseScheduler.this, callback}, this, changeQuickRedirect, 927981);
                return;
            }
            this.callback = callback;
            this.called = new AtomicBoolean(false);
        }

        @Override
        public void onResult(int resultCode, Map<String, Object> extData) {
            if (PatchProxy.isSupport(new Object[]{resultCode, extData}, this, changeQuickRedirect, 11220952)) {
                PatchProxy.accessDispatch(new Object[]{resultCode, extData}, this, changeQuickRedirect, 11220952);
                return;
            }
            // compareAndSet lets exactly one caller through, even when a timeout handler and a
            // pipeline reply race. A later call is reported as 1000000 with "-2" in place of the
            // video id and is dropped.
            if (!called.compareAndSet(false, true)) {
                reportError(1000000, "has called back", "-2");
                return;
            }
            // The timer is cancelled only while it is still pending, before the result is
            // forwarded, so a late timeout cannot also fire.
            if (timeoutFuture != null
                    && !timeoutFuture.isDone()
                    && !timeoutFuture.isCancelled()) {
                timeoutFuture.cancel(true);
            }
            // A null wrapped callback still marks the result as delivered and cancels the timer;
            // the result is simply not passed on.
            if (callback != null) {
                callback.onResult(resultCode, extData);
            }
        }
    }

}
