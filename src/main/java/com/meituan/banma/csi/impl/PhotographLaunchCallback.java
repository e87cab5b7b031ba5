/*
 * Handles the Camera permission result for chooseMedia's photo path. When permission is granted,
 * it builds a target file and starts the image-capture intent, with a PhotographResultListener
 * that holds this object and the file. It follows CameraLaunchCallback but reports file errors as
 * MEDIA_FAILED, while a refusal is still reported as PERMISSION_NOT_GRANTED.
 */
package com.meituan.banma.csi.impl;

import android.app.Activity;

import com.meituan.banma.base.common.utils.CaptureIntentUtils;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.base.ResultCallback;
import com.meituan.banma.csi.impl.utils.FilePathUtils;

import java.io.File;

final class PhotographLaunchCallback implements ResultCallback<Integer> {
    private final Activity activity;
    /**
     * Package-visible so that PhotographResultListener can read it when the capture activity
     * returns.
     */
    final ResponseCallback callback;

    PhotographLaunchCallback(ResponseCallback responseCallback, Activity activity) {
        this.callback = responseCallback;
        this.activity = activity;
    }

    @Override
    public void onResult(Integer permissionResult) {
        if (permissionResult.intValue() <= 0) {
            this.callback.onFailure(CsiError.PERMISSION_NOT_GRANTED);
            return;
        }
        File file;
        try {
            // The file is named as in chooseImage's camera path: storage directory, "Pictures/",
            // sync clock millis, ".jpg". Any exception while building the path or creating the
            // directory reports MEDIA_FAILED.
            StringBuilder sb = new StringBuilder();
            sb.append(FilePathUtils.getStorageDir(true));
            sb.append("Pictures/");
            sb.append(CsiServiceHelper.getSyncTimeMillis());
            sb.append(".jpg");
            file = new File(sb.toString());
            file.getParentFile().mkdirs();
        } catch (Exception unused) {
            this.callback.onFailure(CsiError.MEDIA_FAILED);
            return;
        }
        CsiActivityManager.getInstance().startActivityForResult(this.activity, CaptureIntentUtils.createImageCaptureIntent(this.activity, file), new PhotographResultListener(this, file));
    }
}
