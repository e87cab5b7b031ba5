/*
 * Routes the capture activity's result for a chooseMedia photo. On RESULT_OK the expected file is
 * handed to a FileSavedChecker on a worker thread, and the PhotographFileCallback given to that
 * checker delivers the final ChooseMedia or failure. Every other outcome fails at once through the
 * ResponseCallback held by the owning PhotographLaunchCallback.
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

public class PhotographResultListener implements CsiActivityManager.ActivityResultFailureCallback {
    private final File file;
    /**
     * Only its callback field is read, and only when the result arrives.
     */
    private final PhotographLaunchCallback owner;

    PhotographResultListener(PhotographLaunchCallback owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    private void waitForSave(ResponseCallback responseCallback, File file) {
        new FileSavedChecker(new PhotographFileCallback(this, responseCallback)).waitUntilSaved(file);
    }

    @Override
    public void onResult(int resultCode, @Nullable Intent intent) {
        // On RESULT_OK a worker thread waits until FileSavedChecker reports the file
        // saved or timed out.
        if (resultCode == Activity.RESULT_OK) {
            ResponseCallback responseCallback = this.owner.callback;
            File file = this.file;
            ThreadUtils.execute(() -> waitForSave(responseCallback, file));
            return;
        }
        // Cancelling (RESULT_CANCELED) is reported as NO_RESULT, unlike chooseImage's USER_CANCELLED. Any other
        // code is reported as MEDIA_FAILED.
        this.owner.callback.onFailure(resultCode == Activity.RESULT_CANCELED ? CsiError.NO_RESULT : CsiError.MEDIA_FAILED);
    }

    @Override
    public void onError(Exception exc) {
        // An error reported by CsiActivityManager ends the request with MEDIA_FAILED, the same
        // code as an unexpected result code.
        this.owner.callback.onFailure(CsiError.MEDIA_FAILED);
    }
}
