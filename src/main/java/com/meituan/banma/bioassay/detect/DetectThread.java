/*
 * Runs a face liveness detector on one dedicated background thread and turns public calls into
 * tasks queued on that thread's Handler. initialize starts the thread, creates the Handler and
 * queues InitTask, which stages the model files, loads every model, applies the action config and
 * registers the callback. startDetection, stopDetection, release and detect all post to that
 * Handler, so initialize must be called first, and the tasks run one at a time in the order they
 * were posted. A single reused DetectTask carries frames, and its busy flag plus the
 * pending-message check let at most one frame wait or run at a time, dropping the rest.
 */
package com.meituan.banma.bioassay.detect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.bioassay.Bioassay2Callback;
import com.meituan.banma.bioassay.BioassayNcnn2;
import com.meituan.banma.bioassay.bean.FrameData;
import com.meituan.banma.bioassay.bean.SharedKeys;
import com.meituan.banma.bioassay.camera.util.CameraUtils;
import com.meituan.banma.bioassay.utils.AssetCopyUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.so.loader.PatchLoader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Because every task runs on this one looper thread, the BioassayNcnn2 instance is only touched
 * from here, except through getBioassay.
 */
public class DetectThread extends HandlerThread {
    private static final String TAG = "DetectTask2";
    /**
     * Each method first asks PatchProxy.isSupport with this field and a per-method number; on a
     * match, accessDispatch handles the call instead, and most methods then skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initialize runs, so the other public methods depend on initialize having been
     * called.
     */
    public Handler handler;
    public BioassayNcnn2 bioassay;
    /**
     * One instance, reused for every frame; detect overwrites its frame before queuing it.
     */
    public DetectTask detectTask;

    public DetectThread() {
        super(TAG);
        // When dispatch happens here, bioassay and detectTask stay null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10995646)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10995646);
            return;
        }
        this.bioassay = new BioassayNcnn2();
        this.detectTask = new DetectTask();
    }

    /**
     * Not guarded against a second call: start() on a thread that is already running throws.
     */
    public void initialize(String targetDir, int[] actList, int[] actTime, int bestFrame, int actNum, byte[] secret, Bioassay2Callback bioassay2Callback) {
        Object[] objArr = {targetDir, actList, actTime, new Integer(bestFrame), new Integer(actNum), secret, bioassay2Callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13887309)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13887309);
            return;
        }
        start();
        // getLooper waits until the freshly started thread has prepared its looper, so the Handler
        // is bound to this thread and not the caller's.
        this.handler = new Handler(getLooper());
        this.handler.post(new InitTask(targetDir, actList, actTime, bestFrame, actNum, secret, bioassay2Callback));
    }

    public void startDetection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15091407)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15091407);
        } else {
            // Runs after any tasks already queued, such as InitTask, because the Handler's queue
            // is processed in order.
            this.handler.post(new StartTask());
        }
    }

    public void stopDetection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6017212)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6017212);
        } else {
            this.handler.post(new StopTask());
        }
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1153249)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1153249);
        } else {
            // DeInitTask frees every model and then quits the looper, so nothing posted after this
            // call ever runs.
            this.handler.post(new DeInitTask());
        }
    }

    public void detect(FrameData frameData) {
        Object[] objArr = {frameData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 93090)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 93090);
        } else if (this.handler.hasMessages(2) || this.detectTask.isBusy()) {
            Logger2.info(TAG, "detecting...");
        } else {
            // The frame is set before the message is sent, so run reads this frame when the looper
            // delivers it.
            this.detectTask.setInfo(frameData);
            // Message.obtain with a Runnable makes the Handler execute detectTask directly; the
            // what value 2 lets the check above find a pending detect message.
            Message message = Message.obtain(this.handler, this.detectTask);
            message.what = 2;
            this.handler.sendMessage(message);
        }
    }

    private class StartTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private StartTask() {
            if (PatchProxy.isSupport(new Object[]{DetectThread.this}, this, changeQuickRedirect, 6997449)) {
                PatchProxy.accessDispatch(new Object[]{DetectThread.this}, this, changeQuickRedirect, 6997449);
            }
        }

        @Override // java.lang.Runnable
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1264360)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1264360);
                return;
            }
            DetectThread.this.bioassay.startBioassay();
            Logger2.info(DetectThread.TAG, "bioassayNcnn2.startBioassay()");
        }
    }

    private class StopTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private StopTask() {
            if (PatchProxy.isSupport(new Object[]{DetectThread.this}, this, changeQuickRedirect, 5615862)) {
                PatchProxy.accessDispatch(new Object[]{DetectThread.this}, this, changeQuickRedirect, 5615862);
            }
        }

        @Override // java.lang.Runnable
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9745860)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9745860);
                return;
            }
            DetectThread.this.bioassay.stopBioassay();
            Logger2.info(DetectThread.TAG, "bioassayNcnn2.stopBioassay()");
        }
    }

    private class DeInitTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DeInitTask() {
            if (PatchProxy.isSupport(new Object[]{DetectThread.this}, this, changeQuickRedirect, 9357330)) {
                PatchProxy.accessDispatch(new Object[]{DetectThread.this}, this, changeQuickRedirect, 9357330);
            }
        }

        @Override // java.lang.Runnable
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5248446)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5248446);
                return;
            }
            // Frees the same nine models InitTask loads, one call per model constant.
            DetectThread.this.bioassay.bioassayDeInit(BioassayNcnn2.FRONT_MODEL);
            DetectThread.this.bioassay.bioassayDeInit(BioassayNcnn2.EYE_MODEL);
            DetectThread.this.bioassay.bioassayDeInit(BioassayNcnn2.MOUTH_MODEL);
            DetectThread.this.bioassay.bioassayDeInit(BioassayNcnn2.HEAD_MODEL);
            DetectThread.this.bioassay.bioassayDeInit(BioassayNcnn2.RECOGNITION_MODEL);
            DetectThread.this.bioassay.bioassayDeInit(BioassayNcnn2.COLOR_FACE);
            DetectThread.this.bioassay.bioassayDeInit(BioassayNcnn2.COLOR_YELLOW);
            DetectThread.this.bioassay.bioassayDeInit(BioassayNcnn2.COLOR_RED);
            DetectThread.this.bioassay.bioassayDeInit(BioassayNcnn2.COLOR_CYAN);
            Logger2.info(DetectThread.TAG, "bioassayNcnn2.bioassayDeInit()");
            // Ends the looper from its own thread; any messages still queued behind this task are
            // not run.
            DetectThread.this.quit();
        }
    }

    /**
     * Holds the arguments given to initialize until the looper thread runs it, so the file copying
     * and model loading happen off the caller's thread.
     */
    private class InitTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String assetDir;
        public Bioassay2Callback callback;
        public int[] actList;
        public byte[] secret;
        public int[] actTime;
        public int bestFrame;
        public int actNum;
        public String targetDir;

        public InitTask(String targetDir, int[] actList, int[] actTime, int bestFrame, int actNum, byte[] secret, Bioassay2Callback bioassay2Callback) {
            Object[] objArr = {DetectThread.this, targetDir, actList, actTime, new Integer(bestFrame), new Integer(actNum), secret, bioassay2Callback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13628053)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13628053);
                return;
            }
            // Used both as the asset folder name and as the subfolder under targetDir where the
            // models end up.
            this.assetDir = "models";
            this.targetDir = targetDir;
            this.callback = bioassay2Callback;
            this.actList = actList;
            this.actTime = actTime;
            this.bestFrame = bestFrame;
            this.actNum = actNum;
            this.secret = secret;
        }

        @Override // java.lang.Runnable
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11555711)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11555711);
                return;
            }
            try {
                String[] assetNames = AppContext.getInstance().getAssets().list(this.assetDir);
                // If the asset list is null, the task returns before any model is loaded or
                // callback set, and later detection runs against an uninitialised engine.
                if (assetNames == null) {
                    return;
                }
                for (String fileName : assetNames) {
                    // Each asset path is "models/<name>"; the resulting model directory is taken
                    // as targetDir/models, so the copy is expected to keep that relative path.
                    AssetCopyUtil.copyAsset(AppContext.getInstance(), this.assetDir + File.separator + fileName, this.targetDir, false);
                }
                String modelDir = this.targetDir + File.separator + this.assetDir;
                // An empty result skips the override step and the copied bundled files are used as
                // they are.
                String patchModelDir = PatchLoader.getInstance().getResourceDir(this.assetDir);
                Logger2.info(DetectThread.TAG, "patchModelDir: " + patchModelDir);
                // Patched model files replace the bundled ones when missing or of a different size
                if (!TextUtils.isEmpty(patchModelDir)) {
                    File[] patchFiles = new File(patchModelDir).listFiles();
                    Logger2.info(DetectThread.TAG, "patchModelFileList: " + Arrays.toString(patchFiles));
                    if (patchFiles != null) {
                        for (File patchFile : patchFiles) {
                            File modelFile = new File(modelDir + File.separator + patchFile.getName());
                            // Files are compared only by existence and length; for example, a
                            // 1200-byte patch file over a 1000-byte model is copied, while one
                            // with the same 1000 bytes but different contents is left alone.
                            if (!modelFile.exists() || patchFile.length() != modelFile.length()) {
                                FileUtil.copyFile(patchFile.getAbsolutePath(), modelFile.getAbsolutePath());
                            }
                        }
                    }
                }
                // Every model loads from the same directory, after the patch files have been
                // placed in it.
                DetectThread.this.bioassay.bioassayInit(modelDir, BioassayNcnn2.FRONT_MODEL);
                DetectThread.this.bioassay.bioassayInit(modelDir, BioassayNcnn2.EYE_MODEL);
                DetectThread.this.bioassay.bioassayInit(modelDir, BioassayNcnn2.MOUTH_MODEL);
                DetectThread.this.bioassay.bioassayInit(modelDir, BioassayNcnn2.HEAD_MODEL);
                DetectThread.this.bioassay.bioassayInit(modelDir, BioassayNcnn2.RECOGNITION_MODEL);
                DetectThread.this.bioassay.bioassayInit(modelDir, BioassayNcnn2.COLOR_FACE);
                DetectThread.this.bioassay.bioassayInit(modelDir, BioassayNcnn2.COLOR_YELLOW);
                DetectThread.this.bioassay.bioassayInit(modelDir, BioassayNcnn2.COLOR_RED);
                DetectThread.this.bioassay.bioassayInit(modelDir, BioassayNcnn2.COLOR_CYAN);
                // The final config argument is 1 when CameraUtils.getCameraId() returns 1 and 0
                // for any other id; the config result is only logged, not checked.
                Logger2.info(DetectThread.TAG, "setConfigResult:" + DetectThread.this.bioassay.bioassayConfig(this.actList, this.actTime, this.bestFrame, this.actNum, this.secret, CameraUtils.getCameraId() == 1 ? 1 : 0) + "\nbioassayConfig\nactList:" + Arrays.toString(this.actList) + "\nactTime:" + Arrays.toString(this.actTime), "\nactBestFrame:" + this.bestFrame + "\nactNum:" + this.actNum);
                // The callback is registered only after all models and the config are in place.
                DetectThread.this.bioassay.setCallback(this.callback);
                Logger2.info(DetectThread.TAG, "setCallback ok");
                // Version strings are published through static SharedKeys fields for other code to
                // read; only the front, eye and mouth model versions are stored.
                SharedKeys.keyFour = DetectThread.this.bioassay.getLibVersion();
                SharedKeys.keyOne = DetectThread.this.bioassay.getModelVersion(BioassayNcnn2.FRONT_MODEL);
                SharedKeys.keyTwo = DetectThread.this.bioassay.getModelVersion(BioassayNcnn2.EYE_MODEL);
                SharedKeys.keyThree = DetectThread.this.bioassay.getModelVersion(BioassayNcnn2.MOUTH_MODEL);
                Logger2.info(DetectThread.TAG, "init ok...");
            } catch (IOException e) {
                Logger2.error(DetectThread.TAG, e);
            }
        }
    }

    /**
     * One frame job whose frame is swapped by setInfo; it is run on the looper thread while its
     * busy flag is read from the caller's thread.
     */
    private class DetectTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean busy = false;
        public FrameData info;

        public DetectTask() {
        }

        public void setInfo(FrameData frameData) {
            this.info = frameData;
        }

        @Override // java.lang.Runnable
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9581756)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9581756);
                return;
            }
            // Busy is set on the looper thread only once run starts; until then detect relies on
            // the pending-message check instead.
            setBusy(true);
            // elapsedRealtime is monotonic, so the measured cost is not affected by changes to the
            // wall clock.
            long startTime = SystemClock.elapsedRealtime();
            DetectThread.this.bioassay.bioassay(this.info.width, this.info.height, this.info.stride, this.info.data);
            Logger2.info(DetectThread.TAG, "detect mode:" + this.info.format + ", rotate:" + this.info.stride);
            long costTime = SystemClock.elapsedRealtime() - startTime;
            Logger2.info(DetectThread.TAG, "bioassay use time:" + costTime + ", mode:" + this.info.format + ", rotate:" + this.info.stride);
            this.info.rotation = (int) costTime;
            // Cleared only if bioassay returns normally; an exception from it would leave busy
            // true and make detect drop every later frame.
            setBusy(false);
        }

        /**
         * Synchronized because the caller's thread reads the flag that the looper thread writes.
         */
        public synchronized boolean isBusy() {
            return this.busy;
        }

        public synchronized void setBusy(boolean busy) {
            this.busy = busy;
        }
    }

    /**
     * Static accessor for another class to reach the detector; calls through it are not routed via
     * this thread's Handler.
     */
    public static BioassayNcnn2 getBioassay(DetectThread detectThread) {
        return detectThread.bioassay;
    }
}
