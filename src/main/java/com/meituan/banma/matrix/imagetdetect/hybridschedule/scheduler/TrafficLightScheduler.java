/*
 * Drives a multi-step traffic-light video job. The steps are detection over the videos, key-frame
 * extraction for each video into a temporary directory, and packing and encrypting those frames
 * into one zip. The job then hands off to a zip scheduler, or to an S3 scheduler when an S3 key
 * already exists. schedule stores the control block and callback in fields shared with the event
 * handlers, then resumes at the furthest step the block already records. Detection is
 * asynchronous: startDetection posts an event, and the result is handled only by the subscription
 * that registerListeners creates. Detection and extraction save their outputs to the block before
 * the next step starts.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.autofuse.AutoFuseManager;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.ScheduleControlBlock;
import com.meituan.banma.matrix.imagetdetect.keyframe.KeyFrameHandler;
import com.meituan.banma.matrix.imagetdetect.op.LicensePlateDetectPostProcessOp;
import com.meituan.banma.matrix.imagetdetect.op.TrafficLightDetectPostProcessOp;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.IotEngineUtils;
import com.meituan.banma.matrix.model.utils.ZipUtils;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class TrafficLightScheduler extends BaseScheduler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once registerListeners has finished, so later calls do not register the bridges or
     * subscriptions a second time.
     */
    public boolean started;
    /**
     * Index into path and keyFrame of the video currently being extracted. It is advanced in the
     * extraction success callback.
     */
    public int keyFrameIndex; // 关键帧的 index
    /**
     * Shared with the event-bus handlers and the extraction callbacks. abort sets this field and
     * callback to null so that later handlers stop.
     */
    public ScheduleControlBlock scheduleControlBlock;
    public ResultCallback callback;
    /**
     * Used only when the block already holds both an S3 key and a detection result.
     */
    public Scheduler s3Scheduler;
    /**
     * Receives the packed zip. Its result code is not passed on; the stored callback always gets
     * status 5 afterwards.
     */
    public Scheduler zipScheduler;
    /**
     * 关键帧抽取器
     */
    public KeyFrameHandler keyFrameExtractor;
    /**
     * The event handlers set 1 and 2 and schedule resets it to 0; abort acts only while this is 0.
     */
    public int state; // 0: 等待结果  1: 超时  2: 已收到检测结果
    /**
     * Encrypted zips are written here, one file per videoId.
     */
    public static final String zipDir = MatrixBase.getAppContext().getCacheDir().getAbsolutePath() + File.separator + "TrafficLightVideoKeyFrameZip";
    /**
     * Scratch space for extracted frames. It is wiped at the start of each extraction run, after a
     * successful pack, and on extraction failure.
     */
    public static final String tmpDir = MatrixBase.getAppContext().getCacheDir().getAbsolutePath() + File.separator + "TrafficLightVideoKeyFrameTmp";

    public TrafficLightScheduler() {
        // When PatchProxy.isSupport returns true, the call is handed to PatchProxy.accessDispatch
        // and the body below is skipped. Most methods here open with the same guard.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15449656)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15449656);
            return;
        }
        this.keyFrameExtractor = new KeyFrameHandler();
    }

    @Override // com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler.Scheduler
    public void schedule(ScheduleControlBlock controlBlock, ResultCallback resultCallback) {
        Object[] objArr = {controlBlock, resultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15950526)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15950526);
            return;
        }
        // Stored before the precondition check, so even a rejected call replaces the previous
        // run's block and callback. Resetting state to 0 lets abort act on this run.
        this.scheduleControlBlock = controlBlock;
        this.callback = resultCallback;
        this.state = 0;

        if (!checkPrecondition(controlBlock, resultCallback)) {
            return;
        }

        // The checks run from the latest step backwards. An S3 key plus a result delegates to
        // s3Scheduler. A zip path plus a result uploads the zip. A result plus key-frame lists
        // re-extracts. Anything else starts detection. For example, a block with a detection
        // result and keyFrame but no zip path goes to extractKeyFrames.
        if (TextUtils.isEmpty(controlBlock.keyFrameS3) || TextUtils.isEmpty(controlBlock.getMatrixDetectResult())) {
            if (TextUtils.isEmpty(controlBlock.keyFrameZipPath) || TextUtils.isEmpty(controlBlock.getMatrixDetectResult())) {
                if (TextUtils.isEmpty(controlBlock.getMatrixDetectResult()) || controlBlock.keyFrame == null) {
                    int startDetection = startDetection(controlBlock.timesOfDay, controlBlock.path, controlBlock.fps, controlBlock.dk, controlBlock.edk, controlBlock.ext);
                    // Negative codes (-1, -8, -9) go to the callback at once. A return of 0 means
                    // the request event was posted, and the outcome arrives later through the
                    // trafficLightDetectOver handler.
                    if (startDetection < 0) {
                        this.callback.onResult(startDetection, null);
                        return;
                    }
                    return;
                }
                extractKeyFrames(controlBlock);
                return;
            }
            uploadKeyFrameZip(controlBlock);
            return;
        }
        this.s3Scheduler.schedule(this.scheduleControlBlock, this.callback);
    }

    @Override // com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler.BaseScheduler
    public void abort(ScheduleControlBlock controlBlock, ResultCallback resultCallback) {
        Object[] objArr = {controlBlock, resultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13806678)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13806678);
            return;
        }
        if (this.state == 0 && this.callback != null && this.scheduleControlBlock.scheduleState == 1) {
            this.scheduleControlBlock = null;
            this.callback = null;
            resultCallback.onResult(2, null);
        }
    }

    /**
     * 视频红绿灯检测
     *
     * @param timesOfDay  当天的检测次数编号
     * @param urls        视频路径列表，保持视频顺序
     * @param rate        抽帧频率
     * @param dataKey     数据密钥 dk
     * @param data        数据密钥 edk
     * @param inputExtras 业务参数，读取其中的 rotationDegreeData
     * @return int - 0: 开始；-1: 开关关闭；-8: 熔断；-9: 未启动或已停止
     */
    public int startDetection(int timesOfDay, String[] urls, double rate, String dataKey, String data, Map<String, Object> inputExtras) {
        Object[] objArr = {Integer.valueOf(timesOfDay), urls, Double.valueOf(rate), dataKey, data, inputExtras};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9479894)) {
            return (int) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9479894);
        } else if (!AlgDeployManager.getInstance().isModelEnabled("TRAFFIC_LIGHT_DETECT")) {
            Logger2.debug("MatrixScheduler", "traffic light detect switch off!");
            return -1;
        } else if (AutoFuseManager.getInstance().isFused("TRAFFIC_LIGHT_DETECT")) {
            Logger2.debug("MatrixScheduler", "traffic light detect auto fused!");
            return -8;
        } else {
            // Recorded before the executor check, so the count of day is stored even when -9 is
            // returned.
            FeatureManager.getInstance().recordFeatureAt("_traffic_light_detect_count_of_day", Integer.valueOf(timesOfDay), 0L);
            AlgExecutor executor = AlgDeployManager.getInstance().getExecutor("TRAFFIC_LIGHT_DETECT");
            AlgEvent.DaBaiEvent checkStartEvent = new AlgEvent.DaBaiEvent("checkStart", null, 1);
            // A missing executor does not block detection. -9 is returned only when an executor
            // exists, is not already judged started, and its start condition fails.
            if (executor != null && !executor.judgeStarted.get() && !executor.checkStartCondition(checkStartEvent)) {
                Logger2.debug("MatrixScheduler", "traffic light detect not started or stopped!");
                return -9;
            } else {
                // fenceType and videoId come from the block that schedule stored in the field, not
                // from the parameters, so this relies on schedule having set that field.
                Map hashMap = new HashMap();
                hashMap.put("fence_type", this.scheduleControlBlock.fenceType);
                hashMap.put("countOfDay", Integer.valueOf(timesOfDay));
                hashMap.put("path", urls);
                hashMap.put("fps", Double.valueOf(rate));
                hashMap.put("dk", dataKey);
                hashMap.put("edk", data);
                Map hashMap2 = new HashMap();
                hashMap2.put("videoId", this.scheduleControlBlock.videoId);
                // inputExtras must be non-null. Only its rotationDegreeData is forwarded, nested
                // under ext together with videoId.
                hashMap2.put("rotationDegreeData", inputExtras.get("rotationDegreeData"));
                hashMap.put("ext", hashMap2);
                MatrixEventBus.getInstance().post(new AlgEvent.DaBaiEvent("trafficLightDetect", hashMap, 1));
                return 0;
            }
        }
    }

    private void extractKeyFrames(final ScheduleControlBlock controlBlock) {
        Object[] objArr = {controlBlock};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2629506)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2629506);
        } else if (controlBlock.keyFrame == null || controlBlock.path.length != controlBlock.keyFrame.size()) {
            Logger2.error("MatrixScheduler", "scheduleControlBlock.path.length != scheduleControlBlock.keyFrame.size");
            this.callback.onResult(-1001, null);
        } else {
            this.keyFrameIndex = 0;

            // The whole directory is zipped later, so files left over from an earlier run would
            // otherwise end up in this run's archive.
            FileUtils.deleteDirectory(tmpDir); // 清空临时目录
            FileUtils.createDirectory(tmpDir);

            String videoPath = controlBlock.path[this.keyFrameIndex];
            String encodedDataKey = controlBlock.edk;
            String dataKey = controlBlock.dk;
            double fps = controlBlock.fps;
            List<Integer> keyFrames = controlBlock.keyFrame.get(this.keyFrameIndex);
            // For videoId v1 and index 0, the frames are written under tmpDir with the prefix
            // v1-0. The index suffix keeps frames from different videos apart in the shared
            // directory.
            String outputFileNamePrefix = tmpDir + File.separator + controlBlock.videoId + "-" + this.keyFrameIndex; // 关键帧文件名前缀: {videoId}-{index}

            keyFrameExtractor.extractKeyFrames(videoPath, encodedDataKey, dataKey, fps, keyFrames, tmpDir, outputFileNamePrefix, true, false, true,
                    new KeyFrameHandler.KeyFrameCallback() {
                        @Override
                        public void onSuccess() {

                            // Post-increment: index is the video just finished and keyFrameIndex
                            // becomes the next one. With 2 paths, the first success gives index 0
                            // and the extractor moves on to path[1]. The second gives index 1, and
                            // since 2 == 1 + 1 the frames are packed.
                            int index = TrafficLightScheduler.this.keyFrameIndex++; // update
                            String encodedDataKey = controlBlock.edk;
                            String dataKey = controlBlock.dk;

                            if (controlBlock.path.length == index + 1) { // 最后一个视频
                                // 临时目录中没有关键帧文件时报错
                                File tmpDirectory = new File(tmpDir); // 列出所有关键帧文件
                                File[] frameFileList = tmpDirectory.listFiles();
                                // listFiles returns null when the path is not a readable
                                // directory. That case and an empty directory are both reported as
                                // status 4 with a monitor record, and nothing is zipped.
                                if (frameFileList == null || frameFileList.length == 0) {
                                    TrafficLightScheduler.this.callback.onResult(4, null);
                                    String errorMsg = "key frame tmp dir is empty";
                                    Monitor.reportStatus(12000, 12035, "101", errorMsg, controlBlock.videoId);
                                    Logger2.error("MatrixScheduler", errorMsg);
                                    return;
                                }

                                FileUtils.createDirectory(zipDir);
                                String zipPath = zipDir + File.separator + controlBlock.videoId;
                                // 1. 将关键帧打包成 zip, 2. 对 zip 进行加密
                                if (ZipUtils.zipPath(tmpDir, zipPath) && IotEngineUtils.encryptKeyFrames(zipPath, zipPath, encodedDataKey, dataKey)) {
                                    controlBlock.keyFrameZipPath = zipPath;
                                    // Bytes converted to MiB. For example, 2097152 bytes gives
                                    // 2.0.
                                    controlBlock.keyFrameZipSize = new File(zipPath).length() * 1.0 / 1024.0 / 1024.0;
                                    // Saved before the upload starts, so a later schedule call can
                                    // skip extraction and go straight to uploadKeyFrameZip.
                                    controlBlock.saveToBoard();
                                    // 删除已经打包的文件
                                    FileUtils.deleteDirectory(tmpDir);
                                    Logger2.debug("MatrixScheduler", "step2：关键帧抽帧脱敏加密完成");
                                    // 打包完成后上传关键帧压缩包
                                    TrafficLightScheduler.this.uploadKeyFrameZip(controlBlock);
                                } else {
                                    TrafficLightScheduler.this.callback.onResult(4, null); // 异常逻辑，如打包失败
                                    Logger2.error("MatrixScheduler", "key frame zip error");
                                }
                            } else { // 非最后一个视频
                                String videoPath = controlBlock.path[TrafficLightScheduler.this.keyFrameIndex];
                                double fps = controlBlock.fps;
                                List<Integer> keyFrames = controlBlock.keyFrame.get(TrafficLightScheduler.this.keyFrameIndex);
                                String outputFileNamePrefix = tmpDir + File.separator + controlBlock.videoId + "-" + TrafficLightScheduler.this.keyFrameIndex;
                                // Passes this same callback again, so videos are extracted
                                // strictly one after another, in path order.
                                TrafficLightScheduler.this.keyFrameExtractor.extractKeyFrames(videoPath, encodedDataKey, dataKey, fps, keyFrames, tmpDir, outputFileNamePrefix, true, false, true, this);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // A failure on any video ends the chain. The remaining videos are not
                            // processed and the partial frames are deleted.
                            TrafficLightScheduler.this.callback.onResult(4, null);
                            FileUtils.deleteDirectory(tmpDir);
                            Logger2.error("MatrixScheduler", "key frame shrink error, code " + code + ", msg " + msg);
                        }
                    });
        }
    }

    private void uploadKeyFrameZip(ScheduleControlBlock controlBlock) {
        Object[] objArr = {controlBlock};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8499217)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8499217);
        } else {
            // The stored callback is read when the upload finishes, so it reports to whatever
            // callback is stored at that moment.
            this.zipScheduler.schedule(controlBlock, new ResultCallback() {
                @Override
                public void onResult(int code, Map<String, Object> map) {
                    TrafficLightScheduler.this.callback.onResult(5, null);
                }
            });
        }
    }

    /**
     * synchronized together with started makes registration happen once. Duplicate subscriptions
     * would otherwise handle each result event more than once.
     */
    public synchronized void registerListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11947777)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11947777);
        } else if (!this.started) {
            // Each getBridge call builds a new op instance under a fixed key.
            NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.NativeBridge() {
                @Override
                public String getKey() {
                    return "trafficLightDetectPostProcess";
                }

                @Override
                public BaseIotFunction getBridge() {
                    return new TrafficLightDetectPostProcessOp();
                }
            });

            NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.NativeBridge() {

                @Override
                public String getKey() {
                    return "licensePlateDetectPostProcess";
                }

                @Override
                public BaseIotFunction getBridge() {
                    return new LicensePlateDetectPostProcessOp();
                }
            });

            // When observe returns null, no detection results are ever handled, but started is
            // still set to true below.
            Observable observe = MatrixEventBus.getInstance().observe(MatrixReportEvent.class, "trafficLightDetectOver");
            if (observe != null) {
                observe.subscribe(new Action1<MatrixReportEvent>() {
                    @Override
                    public void call(MatrixReportEvent matrixReportEvent) {
                        handleResult(matrixReportEvent);
                    }

                    public void handleResult(MatrixReportEvent matrixReportEvent) {
                        // The state is set before the null check, so after an abort the state
                        // still moves to 2 and the result is dropped.
                        TrafficLightScheduler.this.state = 2;
                        if (TrafficLightScheduler.this.callback == null) {
                            return;
                        }
                        // Requires ext.result to be a non-empty List whose first element is a Map.
                        // Later elements are not checked here. Anything else reports -1000.
                        if (matrixReportEvent != null && matrixReportEvent.ext != null && (matrixReportEvent.ext.get("result") instanceof List)
                                && ((List) matrixReportEvent.ext.get("result")).size() > 0 && (((List) matrixReportEvent.ext.get("result")).get(0) instanceof Map)) {
                            // Persisting the JSON lets a later schedule call see a non-empty
                            // detection result and skip detection.
                            TrafficLightScheduler.this.scheduleControlBlock.matrixDetectResult = JsonUtils.toJson2(matrixReportEvent.ext.get("result"));
                            TrafficLightScheduler.this.scheduleControlBlock.saveMatrixDetectResult(TrafficLightScheduler.this.scheduleControlBlock.matrixDetectResult);

                            // collectKeyFrameIndexes also writes the total key-frame count into
                            // the block as a side effect.
                            TrafficLightScheduler.this.scheduleControlBlock.keyFrame = collectKeyFrameIndexes((List) matrixReportEvent.ext.get("result"));
                            TrafficLightScheduler.this.scheduleControlBlock.saveToBoard();
                            Logger2.debug("MatrixScheduler", "step1：红绿灯检测完成");
                            extractKeyFrames(TrafficLightScheduler.this.scheduleControlBlock); // 关键帧抽取，脱敏加密打包
                        } else {
                            TrafficLightScheduler.this.callback.onResult(-1000, null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logError(throwable);
                    }

                    public void logError(Throwable th) {
                        Logger2.error("MatrixScheduler", Log.getStackTraceString(th));
                    }
                });
            }

            Observable observe2 = MatrixEventBus.getInstance().observe(MatrixReportEvent.class, "matrixTaskTimeout_TRAFFIC_LIGHT_DETECT");
            if (observe2 != null) {
                observe2.subscribe(new Action1<MatrixReportEvent>() {
                    @Override
                    public void call(MatrixReportEvent matrixReportEvent) {
                        handleTimeout(matrixReportEvent);
                    }

                    public void handleTimeout(MatrixReportEvent matrixReportEvent) {
                        // A timeout only marks the state as 1. No callback fires, and abort does
                        // nothing from then on.
                        TrafficLightScheduler.this.state = 1;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logError(throwable);
                    }

                    public void logError(Throwable th) {
                        Logger2.error("MatrixScheduler", Log.getStackTraceString(th));
                    }
                });
            }
            this.started = true;
        }
    }

    /**
     * 收集关键帧索引
     *
     * @param resultMaps 检测返回的结果列表，从每项的 frame_results 中解析 key_frame
     * @return 视频关键帧位置，二维 list
     */
    private List<List<Integer>> collectKeyFrameIndexes(List<Map<String, Object>> resultMaps) {
        Object[] objArr = {resultMaps};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11747460)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11747460);
        }
        // The outer list follows the order of the result list, one inner list per video, and
        // extractKeyFrames pairs it with path by position. For example, frame_results
        // [{key_frame:0}, {}, {key_frame:1}] gives [2].
        List<List<Integer>> keyFrames = new ArrayList<List<Integer>>();
        int keyFrameNum = 0;
        for (int i = 0; i < resultMaps.size(); i++) {
            Map<String, Object> map = resultMaps.get(i);
            List frameResults = (List) map.get("frame_results");
            List<Integer> keyFrame = new ArrayList<Integer>();
            for (int j = 0; j < frameResults.size(); j++) {
                // A frame counts only when key_frame is present and its numeric value is 1. Frames
                // without the key are skipped.
                if (((Map) frameResults.get(j)).containsKey("key_frame") && ((Number) ((Map) frameResults.get(j)).get("key_frame")).intValue() == 1) {
                    keyFrame.add(Integer.valueOf(j));
                    keyFrameNum += 1;
                }
            }
            keyFrames.add(keyFrame);
        }
        // The total across all videos. For example, lists [2] and [0, 5] give 3.
        scheduleControlBlock.keyFrameNum = keyFrameNum; // 记录关键帧数量
        return keyFrames;
    }
}
