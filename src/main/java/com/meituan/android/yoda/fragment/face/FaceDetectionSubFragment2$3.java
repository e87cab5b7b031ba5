/*
 * Handles a failed image upload for the fragment it was built with. run reports the failure, then
 * rebuilds the fragment's dialog as a confirm dialog with a retry and a cancel button. Retry goes
 * through onRetryClick, which posts FailureCleanupRunnable to the fragment's UI handler so that
 * dismissAndRetry runs on a later turn. Cancel runs onCancelClick at once. Both paths dismiss the
 * dialog and clear the uploading flag before asking the fragment to retry or cancel.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import java.util.List;

public class FaceDetectionSubFragment2$3 implements Runnable {
    public final FaceDetectionSubFragment2 this$0;

    public FaceDetectionSubFragment2$3(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        this.this$0 = faceDetectionSubFragment2;
    }

    @Override
    public void run() {
        FaceDetectionSubFragment2.onUploadFailed(this.this$0);
        // With no dialog, only the failure report happens and no prompt appears.
        if (this.this$0.dialog != null) {
            if (this.this$0.dialog.isShowing()) {
                this.this$0.dialog.dismiss();
            }
            // A dialog that is already showing is dismissed first, so the same dialog object is
            // re-initialised rather than stacked.
            this.this$0.dialog.init(this.this$0.getContext(), com.meituan.android.yoda.widget.view.YodaDialog.DialogType.CONFIRM).setMessage(com.meituan.android.yoda.util.ResourceUtil.getString(com.meituan.android.yoda.R.string.yoda_face_verify_image_upload_fail_message), 17.0f).setTitleVisibility(8).setPositiveButton(com.meituan.android.yoda.util.ResourceUtil.getString(com.meituan.android.yoda.R.string.yoda_face_verify_retry), 17, UploadFailRetryClickListener.create(this)).setNegativeButton(this.this$0.cancelText, 17, UploadFailCancelClickListener.create(this)).setItems((List) null).show();
        }
    }

    public static void onRetryClick(FaceDetectionSubFragment2$3 task, View view) {
        FaceDetectionSubFragment2.getUiHandler(task.this$0).post(FailureCleanupRunnable.create(task));
    }

    /**
     * Unlike run, this and onCancelClick read dialog without checking for null, so they depend on
     * it still being set.
     */
    public static void dismissAndRetry(FaceDetectionSubFragment2$3 task) {
        task.this$0.dialog.dismiss();
        FaceDetectionSubFragment2.setUploading(task.this$0, false);
        FaceDetectionSubFragment2.retryUpload(task.this$0);
    }

    public static void onCancelClick(FaceDetectionSubFragment2$3 task, View view) {
        task.this$0.dialog.dismiss();
        FaceDetectionSubFragment2.setUploading(task.this$0, false);
        FaceDetectionSubFragment2.cancelUpload(task.this$0);
    }
}
