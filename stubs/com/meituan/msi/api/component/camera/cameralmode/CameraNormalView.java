// Stand-in for the MSI (unified container API) SDK: the normal (photo and video) mode of a camera
// component. The camera is a device: the view is a black placeholder preview, and each camera
// context call answers that no camera device serves it here.
package com.meituan.msi.api.component.camera.cameralmode;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.meituan.msi.api.MsiErrorCodes;
import com.meituan.msi.api.component.camera.CameraApi;
import com.meituan.msi.api.component.camera.CameraModeView;
import com.meituan.msi.api.component.camera.CameraParam;
import com.meituan.msi.api.component.camera.cameralmode.param.CheckIfVideoIsValidParam;
import com.meituan.msi.api.component.camera.cameralmode.param.SetZoomParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.privacy.permission.MsiPermissionGuard;
import com.meituan.msi.provider.ContainerFileProvider;

public class CameraNormalView extends FrameLayout implements CameraModeView {

    public CameraNormalView(Context context, CameraParam param, ContainerFileProvider fileProvider,
                            EventDispatcher eventDispatcher, MsiPermissionGuard permissionGuard) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean initMode(CameraParam param) {
        return true;
    }

    @Override
    public boolean updateMode(CameraParam param) {
        return true;
    }

    private static void noDevice(String call, CameraApi.Callback callback) {
        callback.onFail(call + ": no camera device", MsiErrorCodes.create(56995));
    }

    public void takePhoto(TakePhotoParam param, CameraApi.Callback callback) {
        noDevice("takePhoto", callback);
    }

    public void resumePreview(CameraApi.Callback callback) {
        noDevice("resumePreview", callback);
    }

    public void pausePreview(CameraApi.Callback callback) {
        noDevice("pausePreview", callback);
    }

    public void startRecord(StartRecordParam param, CameraApi.Callback callback) {
        noDevice("startRecord", callback);
    }

    public void stopRecord(StopRecordParam param, CameraApi.Callback callback) {
        noDevice("stopRecord", callback);
    }

    public void checkIfVideoIsValid(CheckIfVideoIsValidParam param, CameraApi.Callback callback) {
        noDevice("checkIfVideoIsValid", callback);
    }

    public void getAvailablePictureSizes(CameraApi.Callback callback) {
        noDevice("getAvailablePictureSizes", callback);
    }

    public void getCameraIds(CameraApi.Callback callback) {
        noDevice("getCameraIds", callback);
    }

    public void getSupportedRatios(CameraApi.Callback callback) {
        noDevice("getSupportedRatios", callback);
    }

    public void hasTorch(CameraApi.Callback callback) {
        noDevice("hasTorch", callback);
    }

    public void setZoom(SetZoomParam param, CameraApi.Callback callback) {
        noDevice("setZoom", callback);
    }
}
