/*
 * Receives the result of the gallery or document picker that MediaImpl starts for chooseImage and
 * turns the returned Uri into a ChooseImageInfo. A result without a Uri fails at once. Otherwise
 * the Uri is resolved to a file path on a worker thread, and the answer, success or failure, is
 * then posted to the main thread. The scene token goes to FileUtil.getPathFromUri, and the return
 * type goes to MediaImpl.wrapChooseImageInfo.
 */
package com.meituan.banma.csi.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;

import java.io.File;

public final class GalleryResultListener implements CsiActivityManager.ActivityResultFailureCallback {
    private final ResponseCallback callback;
    private final String sceneToken;
    private final String tag;

    GalleryResultListener(String sceneToken, ResponseCallback responseCallback, String returnType) {
        this.sceneToken = sceneToken;
        this.callback = responseCallback;
        this.tag = returnType;
    }

    @Override
    public void onResult(int resultCode, @Nullable Intent intent) {
        // Only the presence of a Uri decides whether to continue; the result code is consulted
        // only to pick the failure code, and is not checked when a Uri is present.
        if (intent == null || intent.getData() == null) {
            // Result code RESULT_CANCELED is reported as USER_CANCELLED; a missing Uri with
            // any other code is reported as CHOOSE_FAILED.
            this.callback.onFailure(resultCode == Activity.RESULT_CANCELED ? CsiError.USER_CANCELLED : CsiError.CHOOSE_FAILED);
        } else {
            String sceneToken = this.sceneToken;
            ResponseCallback responseCallback = this.callback;
            String returnType = this.tag;
            ThreadUtils.execute(() -> resolveGalleryPath(sceneToken, intent, responseCallback, returnType));
        }
    }

    private static void resolveGalleryPath(String sceneToken, Intent intent, ResponseCallback responseCallback, String returnType) {
        String pathFromUri = FileUtil.getPathFromUri(AppContext.getContext(), sceneToken, intent.getData());
        // The path lookup stays off the main thread, while the callback is invoked on the main
        // thread in both outcomes.
        ThreadUtils.runOnMain(() -> deliverGalleryResult(pathFromUri, responseCallback, returnType, intent));
    }

    private static void deliverGalleryResult(String filePath, ResponseCallback responseCallback, String returnType, Intent intent) {
        // A null or empty path means the Uri could not be mapped to a file. It is reported as
        // CHOOSE_FAILED, and the Uri is logged after the failure is sent.
        if (!TextUtils.isEmpty(filePath)) {
            responseCallback.onSuccess(MediaImpl.wrapChooseImageInfo(new File(filePath), returnType, "gallery"));
        } else {
            responseCallback.onFailure(CsiError.CHOOSE_FAILED);
            StringBuilder sb = new StringBuilder();
            sb.append("chooseImage from gallery fail! ");
            sb.append(intent.getData());
            Logger2.debug("IMedia", sb.toString());
        }
    }

    @Override
    public void onError(Exception exc) {
        // An error reported by CsiActivityManager ends the request with CHOOSE_FAILED, the same
        // code used for an unresolved Uri.
        this.callback.onFailure(CsiError.CHOOSE_FAILED);
    }
}
