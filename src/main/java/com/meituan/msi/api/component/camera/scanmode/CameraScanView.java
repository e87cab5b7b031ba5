/*
 * Hosts a barcode and QR scanning camera view. It turns camera parameters into a ScanConfig,
 * starts scanning once the camera permission is held, and forwards scan results and torch changes
 * as dispatched events. Window attach and detach, page lifecycle callbacks and the CameraApi entry
 * points all drive the same start and stop helpers. The shared cameraRunning flag is cleared when
 * a result arrives, so scheduleRescan can restart scanning when keepScanning is set. Parameters
 * arrive at construction and again through initMode or updateMode; each time the whole config is
 * rebuilt and the torch is reconciled with the flash setting.
 */
package com.meituan.msi.api.component.camera.scanmode;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;

import com.meituan.android.edfu.mbar.camera.decode.MBarResult;
import com.meituan.android.edfu.mbar.camera.decode.impl.TorchController;
import com.meituan.android.edfu.mbar.util.ScanConfig;
import com.meituan.android.edfu.mbar.util.ScanResult;
import com.meituan.android.edfu.mbar.view.QRScanView;
import com.meituan.msi.api.component.camera.CameraApi;
import com.meituan.msi.api.component.camera.CameraModeView;
import com.meituan.msi.api.component.camera.CameraParam;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraOnErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.options.FlashMode;
import com.meituan.msi.api.component.camera.event.CameraReadyEvent;
import com.meituan.msi.api.component.camera.event.CameraStopEvent;
import com.meituan.msi.bean.PageLifecycleData;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.BasePageLifecycleCallback;
import com.meituan.msi.lifecycle.PageLifecycleProvider;
import com.meituan.msi.privacy.permission.PermissionManager;
import com.meituan.msi.provider.DataProvider;
import com.sankuai.common.utils.CollectionUtils;

import java.util.ArrayList;

public class CameraScanView extends QRScanView implements CameraModeView, QRScanView.ScanResultHandler, PageLifecycleProvider {
    public EventDispatcher eventDispatcher;
    /**
     * Stays -1 when originViewId is empty; every event dispatched from this view carries this id.
     */
    public int viewId = -1;

    public PermissionManager permissionManager;
    public String sceneToken;
    /**
     * Set on attach, by startCamera and by scheduleRescan; cleared on detach, by stopCamera and on
     * each scan result. startCamera and scheduleRescan restart only when it is false.
     */
    public boolean cameraRunning = false;
    public CameraScanView.PageLifecycleCallback pageLifecycleCallback;
    /**
     * Null until the first onTorchStateChanged call; setupFlashLight treats null as a closed
     * torch.
     */
    public TorchController torchController;
    public DataProvider dataProvider;
    /**
     * Copied from the last applied _mt parameters; when true, each scan result schedules a fresh
     * scan.
     */
    public boolean keepScanning = false;


    public CameraScanView(Context context, CameraParam cameraParam, DataProvider dataProvider, EventDispatcher eventDispatcher, PermissionManager permissionManager) {
        super(context);
        // When non-empty, originViewId must hold a decimal integer, since Integer.valueOf throws
        // NumberFormatException otherwise.
        if (!TextUtils.isEmpty(cameraParam.originViewId)) {
            viewId = Integer.valueOf(cameraParam.originViewId);
        }
        // cameraParam and its _mt must be non-null here. The token is stored before applyParam
        // runs, so the config builder and the permission checks can use it.
        this.sceneToken = cameraParam._mt.sceneToken;
        this.dataProvider = dataProvider;
        this.eventDispatcher = eventDispatcher;
        this.permissionManager = permissionManager;
        // Registers this view as its own result handler, so decoder output reaches onScanResult.
        setOnHandleScanResult(this);
        applyParam(cameraParam);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Marked running before the permission check, so a later startCamera call skips its
        // restart.
        cameraRunning = true;
        startWithPermission();
        // The ready event is sent right after the start request, without waiting for the
        // permission result.
        if (eventDispatcher != null) {
            CameraReadyEvent cameraReadyEvent = new CameraReadyEvent(viewId);
            cameraReadyEvent.viewId = viewId;
            eventDispatcher.dispatchEvent(cameraReadyEvent.getEventName(), cameraReadyEvent);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the camera and clears the flag, so a reattach or startCamera call starts it
        // again.
        stopScanning();
        cameraRunning = false;
    }


    @Override
    public boolean initMode(CameraParam cameraParam) {
        applyParam(cameraParam);
        return true;
    }

    /**
     * Builds a fresh ScanConfig on each call, so options absent from _mt are not carried over from
     * the previous config. The exception is keepScanning, which keeps its last value when _mt is
     * null. Returns false only for a null param.
     */
    private boolean applyParam(CameraParam cameraParam) {
        if (cameraParam == null) {
            return false;
        }

        CameraParam.MtParam mtParam = cameraParam._mt;
        ScanConfig.Builder builder = new ScanConfig.Builder();
        builder.setSceneToken(sceneToken);
        if (mtParam != null) {
            builder.setDarkOpen(mtParam.isDarkOpen)
                    .setAutoZoomerOpen(mtParam.isAutoZoomerOpen)
                    .setZoomRestoreOpen(mtParam.isZoomRestoreOpen)
                    .setMultiCodeScanTrigger(mtParam.multiCodeScanTrigger)
                    .setMaxNumber(mtParam.maxNumber)
                    .setMultiFrameNumber(mtParam.multiFrameNumber);

            applyScanFormat(mtParam, builder);
            applyScanRect(mtParam, builder);
            keepScanning = mtParam.keepScanning;
        }
        setConfig(builder.build());

        // The flash is reconciled after the config is set, even when _mt is null.
        setupFlashLight(cameraParam.flash);
        return true;
    }

    /**
     * 根据flash 初始化手电筒状态
     */
    private void setupFlashLight(String flashPattern) {
        // Toggles only when the wanted state differs from the current one. TORCH or ON want the
        // torch open, OFF wants it closed, and a missing controller counts as closed. Example:
        // with the torch open and mode OFF it toggles once. Modes other than TORCH, ON and OFF
        // never toggle.
        FlashMode mode = FlashMode.fromString(flashPattern);
        if ((torchController == null && (mode == FlashMode.TORCH || mode == FlashMode.ON)) //手电筒初始化，和flash配置不一致，需要触发开关
            || (torchController != null && !torchController.isTorchOpen() && (mode == FlashMode.TORCH || mode == FlashMode.ON))  //手电筒开 但是状态为close
            ||(torchController != null && torchController.isTorchOpen() && (mode == FlashMode.OFF))) { //手电筒开关，和flash配置不一致，需要触发开关
            toggleTorch();
        }
    }

    /**
     * Uses the given rectangle only if it is a valid normalized region; otherwise the whole frame
     * (0,0,1,1) is scanned.
     */
    private void applyScanRect(CameraParam.MtParam mtParam, ScanConfig.Builder builder) {
        if (isValidScanRect(mtParam.scanRect)) {
            builder.setScanRect(mtParam.scanRect);
        } else {
            builder.setScanRect(new RectF(0, 0, 1f, 1f));
        }
    }

    /**
     * Maps scanFormat to builder settings. Values 1 and 2 pass through, 3 and 4 become format 0
     * with code type 1 or 2, and any other value, 0 included, becomes format 0 with no code type
     * set.
     */
    private static void applyScanFormat(CameraParam.MtParam mtParam, ScanConfig.Builder builder) {
        if (mtParam.scanFormat == 1) {
            builder.setScanFormat(1);
        } else if (mtParam.scanFormat == 2) {
            builder.setScanFormat(2);
        } else if (mtParam.scanFormat == 3) {
            builder.setScanFormat(0);
            builder.setCodeType(1);
        } else if (mtParam.scanFormat == 4) {
            builder.setScanFormat(0);
            builder.setCodeType(2);
        } else {
            builder.setScanFormat(0);
        }
    }

    /**
     * Accepts only rectangles inside the unit square with positive width and height.
     * (0.1,0.2,0.9,0.8) passes. (0,0,1,0) fails because bottom is not above top, and (0,0,1.2,1)
     * fails because right exceeds 1.
     */
    private boolean isValidScanRect(RectF scanRect) {
        return scanRect != null && scanRect.left >= 0  && scanRect.top >= 0
                && scanRect.bottom > scanRect.top && scanRect.right > scanRect.left
                && scanRect.bottom <= 1 && scanRect.right <= 1;
    }

    @Override
    public boolean updateMode(CameraParam cameraParam) {
        applyParam(cameraParam);
        return true;
    }

    @Override
    public BasePageLifecycleCallback getPageLifecycleCallback() {
        // Created lazily and cached, so repeated calls return the same callback instance.
        if (pageLifecycleCallback == null) {
            pageLifecycleCallback = new PageLifecycleCallback();
        }
        return pageLifecycleCallback;
    }

    /**
     * Maps page lifecycle to the camera: resume restarts through the permission check, pause stops
     * and reports a stop event, and destroy releases the camera.
     */
    private class PageLifecycleCallback extends BasePageLifecycleCallback {
        @Override
        public void onPageResume(int requestCode, PageLifecycleData data) {
            resumeScanning(CameraScanView.this);
        }

        @Override
        public void onPagePause(int requestCode, PageLifecycleData data) {
            pauseScanning(CameraScanView.this);
            // The stop event is sent only when a dispatcher exists, and its reason string is
            // fixed.
            if (getEventDispatcher(CameraScanView.this) != null) {
                CameraStopEvent stopEvent = new CameraStopEvent(getViewId(CameraScanView.this));
                stopEvent.reason = "page Paused";
                getEventDispatcher(CameraScanView.this).dispatchEvent(stopEvent.getEventName(), stopEvent);
            }
        }

        @Override
        public void onPageStop(int requestCode, PageLifecycleData data) {
            super.onPageStop(requestCode, data);
        }

        @Override
        public void onPageDestroy(int requestCode, PageLifecycleData data) {
            CameraScanView.this.releaseCamera();
        }
    }

    /**
     * Restarts only when not already running. The callback gets null in either case, and this path
     * makes no permission check.
     */
    public void startCamera(CameraApi.Callback callback) {
        if (!cameraRunning) {
            cameraRunning = true;
            restartScanning();
        }
        callback.onResult(null);
    }

    /**
     * Stops first only if running, then always goes through the permission check; cameraRunning is
     * left unchanged.
     */
    public void restartCamera(CameraApi.Callback callback) {
        if (cameraRunning) {
            stopScanning();
        }
        startWithPermission();
        callback.onResult(null);
    }

    private void startWithPermission(){
        // The context must be an Activity for the request cast. Scanning starts at once when
        // permission is already held, or from the callback when it is granted; otherwise an error
        // event is sent.
        if (!PermissionManager.hasPermission(getContext(), "Camera", sceneToken)) {
            permissionManager.requestPermissions((Activity) getContext(), new String[]{"Camera"}, sceneToken, new PermissionManager.Callback() {
                @Override
                public void onResult(String requestPermission, String[] strings, int[] ints, String scenToken) {
                    boolean success = PermissionManager.isGranted(ints);
                    if (success) {
                        startScanning();
                    } else {
                        sendPermissionDeniedEvent();
                    }
                }
            });
        } else {
            startScanning();
        }
    }

    public void toggleFlashLight(CameraApi.Callback<FlashLightResp> callback) {
        // Replies with the torch state returned by toggleTorch.
        boolean isOpen = toggleTorch();
        FlashLightResp resp = new FlashLightResp();
        resp.isTorchOpen = isOpen;
        callback.onResult(resp);
    }

    public void stopCamera(CameraApi.Callback callback) {
        stopScanning();
        cameraRunning = false;
        callback.onResult(null);
    }

    private void stopScanning() {
        closeCamera();
    }

    private void sendPermissionDeniedEvent() {
        if (eventDispatcher != null) {
            // Sends an error event with the fixed message "permission denied".
            CameraOnErrorEvent stopEvent = new CameraOnErrorEvent(viewId,"permission denied");
            eventDispatcher.dispatchEvent(stopEvent.getEventName(), stopEvent);
        }
    }

    @Override
    public void onScanResult(ScanResult result) {
        // 扫码结果回调
        if (cameraRunning) {
            // Each result clears the flag so the check in scheduleRescan can pass; a null result
            // only triggers a possible rescan.
            cameraRunning = false;
        }
        if (result == null) {
            scheduleRescan();
            return;
        }
        String text = result.getText();
        int imageHeight = result.imageHeight;
        int imageWidth = result.imageWidth;
        boolean isMultiCodeScan = result.isMultiCode;
        int imageFormat = result.getCodeFormat();
        int[] scanArea = null;
        ArrayList<OnScanCodeEvent.MultiCodeResult> list = null;
        // Multi-code details are built only when the result is flagged multi-code and its list is
        // non-empty; otherwise list and scanArea stay null in the event.
        if (isMultiCodeScan && !CollectionUtils.isEmpty(result.multiResults)) {
            list = new ArrayList<>();
            for(int i = 0, size = result.multiResults.size(); i < size; i++) {
                MBarResult mBarResult = result.multiResults.get(i);
                OnScanCodeEvent.MultiCodeResult ii = new OnScanCodeEvent.MultiCodeResult();
                ii.x0 = mBarResult.x0;
                ii.y0 = mBarResult.y0;
                ii.x1 = mBarResult.x1;
                ii.y1 = mBarResult.y1;
                ii.confidence = mBarResult.confidence;
                ii.isNative = mBarResult.isNative;
                ii.type = mBarResult.type;
                ii.result = mBarResult.result;
                list.add(ii);
                // Only the first code sets scanArea, and its text is used when the top-level text
                // is empty.
                if (i == 0) {
                    scanArea = computeScanArea(imageHeight, imageWidth, mBarResult);
                    if (TextUtils.isEmpty(text)) {
                        text = mBarResult.result;
                    }
                }

            }
        }
        if (eventDispatcher != null) {
            OnScanCodeEvent.MTParam param = new OnScanCodeEvent.MTParam();
            param.imgHeight = imageHeight;
            param.imgWidth = imageWidth;
            param.text = text;
            param.isMultiCodeScan = isMultiCodeScan;
            param.multiCodeResult = list;
            // The code format is sent as its decimal string, and the charset is always "Unicode".
            OnScanCodeEvent scanCodeEvent = new OnScanCodeEvent(viewId, String.valueOf(imageFormat), text, "Unicode", scanArea, param);
            eventDispatcher.dispatchEvent(scanCodeEvent.getEventName(), scanCodeEvent);
        }
        scheduleRescan();
    }

    /**
     * 扫码后，如需继续扫码则重新开始扫码
     */
    public void scheduleRescan(){
        // Restarts only when keepScanning is on and no restart has happened since the result.
        // Posting moves the restart onto the view's message queue instead of running it inside the
        // result callback.
        if (keepScanning && !cameraRunning) {
            post(new Runnable() {
                @Override
                public void run() {
                    cameraRunning = true;
                    restartScanning();
                }
            });
        }
    }

    /**
     * Maps the first code's image-space box into view pixels as x, y, width, height, treating the
     * image as centered and padded to the view's aspect ratio. Example: a 1000x1000 view, a
     * 640x480 image and a code from (100,100) to (300,300). The image is wider, so it is padded to
     * 640x640 with 80 rows above. Then x=100/640*1000=156, y=(80+100)/640*1000=281, and
     * width=height=200/640*1000=312.
     */
    private int[] computeScanArea(int imageHeight, int imageWidth, MBarResult fScanData) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float qrcodeWidth = Math.abs(fScanData.x1 - fScanData.x0);
        float qrcodeHeight = Math.abs(fScanData.y1 - fScanData.y0);
        int[] scanArea;
        float viewRatio = (float)viewWidth / (float)viewHeight;
        // When the image is narrower than the view, the height fits and the width is padded
        // equally on both sides; the else branch pads the height instead.
        if ((float)imageWidth/(float)imageHeight < viewRatio) {
            // Math.max keeps the padded sizes at least 1.
            float scanCodeHeight = Math.max((float)imageHeight, 1f);
            float scanCodeWidth = Math.max(scanCodeHeight * viewRatio, 1f);
            double x0 = ((scanCodeWidth - (float)imageWidth) / 2.0 + fScanData.x0) / scanCodeWidth * (float)viewWidth;
            float y0 = fScanData.y0 / (float)imageHeight * (float)viewHeight;
            float width = qrcodeWidth / scanCodeWidth * (float)viewWidth;
            float height = qrcodeHeight / scanCodeHeight * (float)viewHeight;
            // The int casts truncate toward zero, so fractional pixels are dropped.
            scanArea = new int[]{(int)x0, (int)y0, (int)width, (int)height};
        } else {
            float scanCodeWidth = Math.max((float)imageWidth, 1f);
            float scanCodeHeight = Math.max(scanCodeWidth / viewRatio, 1f);
            float x0 = fScanData.x0 / (float)imageWidth * (float)viewWidth;
            double y0 = ((scanCodeHeight - (float)imageHeight) / 2.0 + fScanData.y0) / scanCodeHeight * (float)viewHeight;
            float width = qrcodeWidth / scanCodeWidth * (float)viewWidth;
            float height = qrcodeHeight / scanCodeHeight * (float)viewHeight;
            scanArea = new int[]{(int)x0, (int)y0, (int)width, (int)height};
        }
        return scanArea;
    }

    @Override
    public void onTorchStateChanged(TorchController controller) {
        // Cached so setupFlashLight can read the current torch state on later parameter updates.
        torchController = controller;
        if (eventDispatcher != null) {
            OnSwitchTorchEvent switchTorchEvent = new OnSwitchTorchEvent(viewId, controller.isTorchOpen());
            eventDispatcher.dispatchEvent(switchTorchEvent.getEventName(), switchTorchEvent);
        }
    }


    /**
     * These static helpers let the inner lifecycle callback reach this view's private methods.
     */
    public static void resumeScanning(CameraScanView cameraScanView) {
        cameraScanView.startWithPermission();
    }

    public static void reportPermissionDenied(CameraScanView cameraScanView) {
        cameraScanView.sendPermissionDeniedEvent();
    }

    public static void pauseScanning(CameraScanView cameraScanView) {
        cameraScanView.stopScanning();
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static boolean setCameraRunning(CameraScanView cameraScanView, boolean cameraRunning) {
        cameraScanView.cameraRunning = cameraRunning;
        return cameraRunning;
    }

    public static EventDispatcher getEventDispatcher(CameraScanView cameraScanView) {
        return cameraScanView.eventDispatcher;
    }

    public static int getViewId(CameraScanView cameraScanView) {
        return cameraScanView.viewId;
    }
}
