/*
 * Receives the FileSavedChecker outcome for a photo taken through chooseMedia and reports it to
 * the caller's ResponseCallback on the main thread. A saved file becomes an "image" entry with
 * source "camera", which MediaImpl.wrapChooseMedia appends to this object's ChooseMedia. A timeout
 * fails with MEDIA_FAILED.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.ChooseMedia;
import com.meituan.banma.csi.impl.utils.FileSavedChecker;
import com.meituan.banma.csi.impl.utils.FilePathUtils;

import java.io.File;

class PhotographFileCallback implements FileSavedChecker.FileSavedListener {
    private final ResponseCallback callback;
    /**
     * One ChooseMedia exists per callback object, and wrapChooseMedia appends to it, so each
     * onFileSaved call adds another entry to the same object.
     */
    private ChooseMedia media = new ChooseMedia();
    private final PhotographResultListener owner;

    PhotographFileCallback(PhotographResultListener owner, ResponseCallback responseCallback) {
        this.owner = owner;
        this.callback = responseCallback;
    }

    @Override
    public void onFileSaved(File file) {
        // The local id is read on the checker's thread and passed to wrapChooseMedia as its
        // filePath.
        String localId = FilePathUtils.getLocalId(file);
        ResponseCallback responseCallback = this.callback;
        ThreadUtils.runOnMain(() -> deliverMedia(responseCallback, localId));
    }

    private void deliverMedia(ResponseCallback responseCallback, String localId) {
        responseCallback.onSuccess(MediaImpl.wrapChooseMedia(this.media, localId, "image", "camera"));
    }

    private static void deliverFailure(ResponseCallback responseCallback) {
        responseCallback.onFailure(CsiError.MEDIA_FAILED);
    }

    @Override
    public void onFileTimeout(File file) {
        ResponseCallback responseCallback = this.callback;
        ThreadUtils.runOnMain(() -> deliverFailure(responseCallback));
    }
}
