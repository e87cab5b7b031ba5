/*
 * Receives the FileSavedChecker outcome for a camera photo taken through chooseImage and reports
 * it to the caller's ResponseCallback. CameraResultListener creates one of these on RESULT_OK,
 * giving it the caller's callback and return type. Both outcomes are posted to the main thread. A
 * saved file becomes a ChooseImageInfo built by MediaImpl.wrapChooseImageInfo with source
 * "camera", and a timeout becomes CHOOSE_FAILED.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.impl.utils.FileSavedChecker;

import java.io.File;

class CameraFileCallback implements FileSavedChecker.FileSavedListener {
    private final CameraResultListener owner;
    private final ResponseCallback callback;
    /**
     * Return type passed on to wrapChooseImageInfo, where only the exact value "base64" adds image
     * data.
     */
    private final String tag;

    CameraFileCallback(CameraResultListener owner, ResponseCallback responseCallback, String returnType) {
        this.owner = owner;
        this.callback = responseCallback;
        this.tag = returnType;
    }

    private static void wrapAndDeliver(ResponseCallback responseCallback, File file, String returnType) {
        responseCallback.onSuccess(MediaImpl.wrapChooseImageInfo(file, returnType, "camera"));
    }

    @Override
    public void onFileSaved(File file) {
        ResponseCallback responseCallback = this.callback;
        String returnType = this.tag;
        ThreadUtils.runOnMain(() -> wrapAndDeliver(responseCallback, file, returnType));
    }

    private static void deliverFailure(ResponseCallback responseCallback) {
        responseCallback.onFailure(CsiError.CHOOSE_FAILED);
    }

    @Override
    public void onFileTimeout(File file) {
        ResponseCallback responseCallback = this.callback;
        ThreadUtils.runOnMain(() -> deliverFailure(responseCallback));
    }
}
