/*
 * Receives the capture activity's result for a chooseImage camera request and routes it. On
 * success it hands the expected file to a FileSavedChecker on a worker thread, and the
 * CameraFileCallback given to that checker delivers the final answer. Every other outcome fails at
 * once, on the calling thread, through the callback held by the owning CameraLaunchCallback.
 */
package com.meituan.banma.csi.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.impl.utils.FileSavedChecker;

import java.io.File;

class CameraResultListener implements CsiActivityManager.ActivityResultFailureCallback {
    private final File file;
    /**
     * Source of the ResponseCallback and the return type; both are read from it only when the
     * result arrives.
     */
    private final CameraLaunchCallback owner;

    CameraResultListener(CameraLaunchCallback owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    private void waitForSave(ResponseCallback responseCallback, String returnType, File file) {
        new FileSavedChecker(new CameraFileCallback(this, responseCallback, returnType)).waitUntilSaved(file);
    }

    @Override
    public void onResult(int resultCode, @Nullable Intent intent) {
        // On RESULT_OK a worker thread waits until FileSavedChecker reports the file
        // saved or timed out.
        if (resultCode == Activity.RESULT_OK) {
            ResponseCallback responseCallback = this.owner.callback;
            String returnType = this.owner.tag;
            File file = this.file;
            ThreadUtils.execute(() -> waitForSave(responseCallback, returnType, file));
            return;
        }
        // RESULT_CANCELED is reported as USER_CANCELLED and any other code as CHOOSE_FAILED.
        this.owner.callback.onFailure(resultCode == Activity.RESULT_CANCELED ? CsiError.USER_CANCELLED : CsiError.CHOOSE_FAILED);
    }

    @Override
    public void onError(Exception exc) {
        // An error reported by CsiActivityManager ends the request with CHOOSE_FAILED, the same
        // code as an unexpected result code.
        this.owner.callback.onFailure(CsiError.CHOOSE_FAILED);
    }
}
