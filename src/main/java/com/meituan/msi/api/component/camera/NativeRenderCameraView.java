/*
 * Native-rendered camera component. initView binds the context, checks the scene token and then
 * makes creation of the mode child depend on camera permission. When the token is missing, it
 * posts a "sceneToken illegal" error event and returns the view with no child. When permission is
 * already held, the child is built at once; otherwise it is built later from the permission
 * callback, or a "permission denied" event is sent instead. Updates go straight to updateCamera.
 */
package com.meituan.msi.api.component.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraOnErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.options.RecordType;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.privacy.permission.MsiPermissionGuard;

@MsiComponent(name = "MSICamera", property = CameraParam.class, docName = "camera", type = ComponentType.NATIVE)
public class NativeRenderCameraView extends CameraView implements IMsiComponent<CameraParam> {


    /**
     * Constructor used for programmatically creating cameras.
     *
     * @param context The parent {@link Context}.
     */
    public NativeRenderCameraView(@NonNull Context context) {
        super(context);
    }


    @Override
    public View initView(String originViewId, String pagePath, CameraParam param, MsiContext context) {
        initMsiContext(context);
        this.originViewId = originViewId;
        // The view is still returned on an invalid token, but no mode child is created here, so
        // updates made through updateCamera return false.
        if (param._mt == null || TextUtils.isEmpty(param._mt.sceneToken)) {
            // An empty originViewId becomes -1 as the event's view id.
            int viewId = !TextUtils.isEmpty(this.originViewId) ? Integer.valueOf(this.originViewId) : -1;
            final CameraOnErrorEvent event = new CameraOnErrorEvent(viewId, "sceneToken illegal");
            // Posted rather than dispatched directly, so the event is delivered from the view's
            // message queue after initView has returned.
            post(new Runnable() {
                @Override
                public void run() {
                    eventDispatcher.dispatchEvent(event.getEventName(), event);
                }
            });
            return this;
        }
        param.originViewId = originViewId;
        // checkPermissions returns true only when permission is already available. When it returns
        // false after starting a request, this callback later chooses between initChild and the
        // no-permission event.
        if (checkPermissions(RecordType.PICTURE, param._mt.sceneToken, new MsiPermissionGuard.PermissionCallback() {
            @Override
            public void onResult(String msiApi, String[] perms, int[] permissionResults, String sceneToken) {
                if (MsiPermissionGuard.isAllGranted(permissionResults)) {
                    initChild(param);
                } else {
                    dispatchNoPermissionEvent();
                }
            }
        })) {
            initChild(param);
        }
        return this;
    }

    private void dispatchNoPermissionEvent() {
        // Nothing is sent when no dispatcher has been set.
        if (eventDispatcher != null) {
            int jsViewId = !TextUtils.isEmpty(originViewId) ? Integer.valueOf(originViewId) : -1;
            CameraOnErrorEvent event = new CameraOnErrorEvent(jsViewId, "permission denied");
            eventDispatcher.dispatchEvent(event.getEventName(), event);
        }
    }

    @Override
    public boolean updateComponentView(String originViewId, String pagePath, CameraParam params) {
        return updateCamera(params);
    }


    /**
     * Returns true when the camera permission, plus the microphone for VIDEO, is already granted,
     * or when the SDK is below M. It returns false when the manifest check fails, which posts the
     * no-permission event without calling callback, or when permissions are still missing, which
     * starts a request whose result arrives through callback.
     */
    public boolean checkPermissions(RecordType recordType, String sceneToken, MsiPermissionGuard.PermissionCallback callback) {
        if (!checkPermissionsManifestOk(recordType)) {
            post(new Runnable() {
                @Override
                public void run() {
                    dispatchNoPermissionEvent();
                }
            });
            return false;
        }

        //Android M 以下默认有权限・。・
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }


        //这里需要动态申请，Camera，视频录制额外需要Microphone权限
        String[] permissions;

        if (recordType == RecordType.VIDEO) {
            permissions = MsiPermissionGuard.getUngrantedPermissions(new String[]{"Camera", "Microphone"},
                    sceneToken);
        } else {
            permissions = MsiPermissionGuard.getUngrantedPermissions(new String[]{"Camera"},
                    sceneToken);
        }


        if (permissions == null || permissions.length == 0) {
            //已经申请过权限
            return true;
        } else {
            //申请权限
            permissionGuard.requestPermissions((Activity) getContext(), permissions, sceneToken, callback);
        }
        return false;
    }


    /**
     * Only VIDEO is checked, and it passes when RECORD_AUDIO is among the app's declared
     * permissions; a lookup failure counts as not declared.
     */
    private boolean checkPermissionsManifestOk(RecordType recordType) {
        if (recordType == RecordType.VIDEO) {
            try {
                String[] requestedPermissions = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                for (String permission : requestedPermissions) {
                    if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                        return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {

            }
            return false;
        }
        return true;
    }
}
