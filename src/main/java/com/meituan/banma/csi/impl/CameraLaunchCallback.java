/*
 * Handles the Camera permission result for chooseImage. When permission is granted, it builds a
 * target file path and launches the image-capture intent through CsiActivityManager, with a
 * CameraResultListener that holds this object and the file. The callback and tag fields are
 * package-visible so that the listener can read them when the capture activity returns.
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

public final class CameraLaunchCallback implements ResultCallback<Integer> {
    private final Activity activity;
    final ResponseCallback callback;
    final String tag;

    CameraLaunchCallback(ResponseCallback responseCallback, Activity activity, String returnType) {
        this.callback = responseCallback;
        this.activity = activity;
        this.tag = returnType;
    }

    @Override
    public void onResult(Integer permissionResult) {
        // A result of zero or below counts as refused, so no file is created and no activity is
        // started.
        if (permissionResult.intValue() <= 0) {
            this.callback.onFailure(CsiError.PERMISSION_NOT_GRANTED);
            return;
        }
        File file;
        try {
            // The path is the storage directory, then "Pictures/", then the sync clock millis,
            // then ".jpg"; for example, millis 1234 gives <dir>Pictures/1234.jpg. Any exception
            // while building the path or creating the Pictures directory reports CHOOSE_FAILED.
            StringBuilder sb = new StringBuilder();
            sb.append(FilePathUtils.getStorageDir(true));
            sb.append("Pictures/");
            sb.append(CsiServiceHelper.getSyncTimeMillis());
            sb.append(".jpg");
            file = new File(sb.toString());
            file.getParentFile().mkdirs();
        } catch (Exception unused) {
            this.callback.onFailure(CsiError.CHOOSE_FAILED);
            return;
        }
        CsiActivityManager.getInstance().startActivityForResult(this.activity, CaptureIntentUtils.createImageCaptureIntent(this.activity, file), new CameraResultListener(this, file));
    }
}
