/*
 * A FrameLayout host that holds one camera mode child and routes work to it: a scan view when
 * CameraParam.mode is "scanCode" and a normal view otherwise. Dependencies must be set first,
 * through initMsiContext or the setters, because initChild passes the current dispatcher,
 * permission guard and file provider into the child's constructor. After that, updateCamera
 * forwards parameter changes, and the two call…Api methods send named CameraContext operations to
 * the child only if it is of the matching kind. Page resume and pause events reach the child
 * through the lifecycle callback this view hands to the page.
 */
package com.meituan.msi.api.component.camera;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.msi.api.MsiErrorCodes;
import com.meituan.msi.api.component.camera.cameralmode.CameraNormalView;
import com.meituan.msi.api.component.camera.cameralmode.param.CheckIfVideoIsValidParam;
import com.meituan.msi.api.component.camera.cameralmode.param.SetZoomParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.msi.api.component.camera.scanmode.CameraScanView;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.PageLifecycleEvent;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.PageLifecycleCallback;
import com.meituan.msi.lifecycle.PageLifecycleProvider;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.privacy.permission.MsiPermissionGuard;
import com.meituan.msi.provider.ContainerFileProvider;

public class CameraView extends FrameLayout implements PageLifecycleProvider {
    /**
     * The value of CameraParam.mode that selects the scan child; any other value, including null,
     * gives the normal child because the constant's equals is used.
     */
    public static final String SCAN_MODE = "scanCode";
    public static final String NORMAL_MODE = "normal";
    /**
     * The current mode child; it is null until initChild runs, and every API call fails while it
     * stays null.
     */
    public CameraModeView modeView;
    /**
     * A view id string; NativeRenderCameraView parses it into the integer view id of its error
     * events, with an empty value giving -1.
     */
    public String originViewId;
    public EventDispatcher eventDispatcher;
    public MsiPermissionGuard permissionGuard;
    public ContainerFileProvider fileProvider;
    public CameraLifecycleCallback lifecycleCallback;

    public CameraView(@NonNull Context context) {
        super(context);
        // Created once per view, so the page always receives the same callback instance, which
        // reads modeView at event time.
        lifecycleCallback = new CameraLifecycleCallback();
    }

    /**
     * A null context is ignored and the fields keep their values; otherwise all three dependencies
     * are replaced from the context and its container.
     */
    public void initMsiContext(MsiContext context) {
        if (context != null) {
            this.eventDispatcher = context.getEventDispatcher();
            this.permissionGuard = context.container.getContainerContext().getPermissionGuard();
            this.fileProvider = context.getFileProvider();
        }
    }


    public void initChild(CameraParam param) {
        //初始化摄像头
        modeView = null;
        if (CameraView.SCAN_MODE.equals(param.mode)) {
            MsiLogger.log("CameraView: create scan mode View");
            modeView = new CameraScanView(getContext(), param, this.fileProvider, this.eventDispatcher, this.permissionGuard);
        } else {
            MsiLogger.log("CameraView: create camera mode View");
            modeView = new CameraNormalView(getContext(), param, this.fileProvider, this.eventDispatcher, this.permissionGuard);
        }
        // initMode runs before the child is attached to this layout, and its boolean result is not
        // used.
        modeView.initMode(param);
        // The child fills this view in both dimensions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ((View) modeView).setLayoutParams(params);
        addView((View) modeView);
    }


    /**
     * Returns false when no child exists yet; otherwise it returns whatever the child's updateMode
     * reports.
     */
    public boolean updateCamera(CameraParam param) {
        if (modeView != null) {
            return modeView.updateMode(param);
        }
        return false;
    }

    public void setMsiPermissionGuard(MsiPermissionGuard permissionGuard) {
        this.permissionGuard = permissionGuard;
    }

    public void setContainerFileProvider(ContainerFileProvider fileProvider) {
        this.fileProvider = fileProvider;
    }

    @Override
    public PageLifecycleCallback getPageLifecycleCallback() {
        return lifecycleCallback;
    }

    /**
     * The data argument must be the parameter type the chosen case casts to, for example
     * TakePhotoParam for "CameraContext.takePhoto", or the cast throws ClassCastException. A
     * missing child, a scan child or an unknown name each ends in callback.onFail instead of an
     * exception: the first two use code 56995 and the last uses 57998.
     */
    public <T, S> void callNormalCameraApi(String apiName, T data, final CameraApi.Callback<S> callback) {
        if (modeView == null) {
            callback.onFail("call api failed because normalModeView is null", MsiErrorCodes.create(56995));
            return;
        }
        if (!(modeView instanceof CameraNormalView)) {
            callback.onFail("call api failed because current modeview is " + modeView.getClass().getSimpleName(), MsiErrorCodes.create(56995));
            return;
        }
        CameraNormalView normalView = (CameraNormalView) modeView;
        switch (apiName) {
            case "CameraContext.takePhoto":
                normalView.takePhoto(((TakePhotoParam) data), ((CameraApi.Callback) callback));
                break;
            case "CameraContext.resumePreview":
                normalView.resumePreview(((CameraApi.Callback) callback));
                break;
            case "CameraContext.pausePreview":
                normalView.pausePreview(((CameraApi.Callback) callback));
                break;
            case "CameraContext.startRecord":
                normalView.startRecord(((StartRecordParam) data), ((CameraApi.Callback) callback));
                break;
            case "CameraContext.stopRecord":
                normalView.stopRecord(((StopRecordParam) data), ((CameraApi.Callback) callback));
                break;
            case "CameraContext.checkIfVideoIsValid":
                normalView.checkIfVideoIsValid(((CheckIfVideoIsValidParam) data), ((CameraApi.Callback) callback));
                break;
            case "CameraContext.getAvailablePictureSizes":
                normalView.getAvailablePictureSizes(((CameraApi.Callback) callback));
                break;
            case "CameraContext.getCameraIds":
                normalView.getCameraIds(((CameraApi.Callback) callback));
                break;
            case "CameraContext.getSupportedRatios":
                normalView.getSupportedRatios(((CameraApi.Callback) callback));
                break;
            case "CameraContext.hasTorch":
                normalView.hasTorch(((CameraApi.Callback) callback));
                break;
            case "CameraContext.setZoom":
                normalView.setZoom(((SetZoomParam) data), ((CameraApi.Callback) callback));
                break;
            default:
                callback.onFail("no matched apicall method : " + apiName, MsiErrorCodes.create(57998));
        }
    }

    /**
     * Uses the same guards and error codes as callNormalCameraApi but requires the scan child.
     * Note that "restartScan" maps to startCamera, while "restartScanCamera" maps to
     * restartCamera.
     */
    public <T, S> void callScanCameraApi(String apiName, T data, final CameraApi.Callback<S> callback) {
        if (modeView == null) {
            callback.onFail("call api failed because scanModeView is null", MsiErrorCodes.create(56995));
            return;
        }
        if (!(modeView instanceof CameraScanView)) {
            callback.onFail("call api failed because current modeview is " + modeView.getClass().getSimpleName(), MsiErrorCodes.create(56995));
            return;
        }
        CameraScanView scanView = (CameraScanView) modeView;
        switch (apiName) {
            case "CameraContext.flashLight":
                scanView.toggleFlashLight(((CameraApi.Callback) callback));
                break;
            case "CameraContext.restartScan":
                scanView.startCamera(((CameraApi.Callback) callback));
                break;
            case "CameraContext.stopScanCamera":
                scanView.stopCamera(((CameraApi.Callback) callback));
                break;
            case "CameraContext.restartScanCamera":
                scanView.restartCamera(((CameraApi.Callback) callback));
                break;
            default:
                callback.onFail("no matched apicall method : " + apiName, MsiErrorCodes.create(57998));
        }
    }


    /**
     * Forwards only resume and pause events. The child receives them only when it implements
     * PageLifecycleProvider, so a child without it, or no child at all, makes these events no-ops.
     */
    private class CameraLifecycleCallback extends PageLifecycleCallback {
        @Override
        public void onPageResume(int requestCode, PageLifecycleEvent event) {
            if (modeView != null && modeView instanceof PageLifecycleProvider) {
                ((PageLifecycleProvider) modeView).getPageLifecycleCallback().onPageResume(requestCode, event);
            }
        }

        @Override
        public void onPagePause(int requestCode, PageLifecycleEvent event) {
            if (modeView != null && modeView instanceof PageLifecycleProvider) {
                ((PageLifecycleProvider) modeView).getPageLifecycleCallback().onPagePause(requestCode, event);
            }
        }
    }
}
