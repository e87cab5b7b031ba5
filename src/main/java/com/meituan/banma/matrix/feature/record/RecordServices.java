/*
 * Uploads a recording task's file and reports the task's progress as status codes. uploadTaskFile
 * reports 103 on start and 104 when the file is missing or empty, then hands the file to
 * FileUploader. Every code is sent through reportTask, which builds the report proxy and sends
 * nothing when the task id is empty.
 */
package com.meituan.banma.matrix.feature.record;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.base.link.annotation.Body;
import com.meituan.banma.matrix.base.link.annotation.Compressed;
import com.meituan.banma.matrix.base.link.annotation.LinkType;
import com.meituan.banma.matrix.base.link.annotation.RealTime;
import com.meituan.banma.matrix.feature.config.RecordResult;
import com.meituan.banma.matrix.feature.util.FileUploader;
import com.meituan.banma.matrix.feature.util.FeatureUtils;

import java.io.File;

public class RecordServices {

    /**
     * reportTask obtains an implementation through LinkFacade.newProxy, and the annotations
     * configure how that proxy sends the RecordResult body.
     */
    @Keep
    public interface TaskReportService {
        /**
         * 上报任务结果
         */
        @LinkType("31")
        @RealTime(true)
        @Compressed
        void report(@Body RecordResult recordResult);
    }

    public static void uploadTaskFile(final String taskId, final String filePath) {
        reportTask(taskId, 103, "start upload");
        Logger2.info("FEATURE_RECORD_REPLAY", "upload taskFileName " + FileUtil.getFileName(filePath));
        File file = new File(filePath);
        if (!file.exists()) {
            reportTask(taskId, 104, "upload file is not exists");
            Logger2.info("FEATURE_RECORD_REPLAY", "upload file is not exists return");
            return;
        }
        if (file.length() == 0L) {
            // An empty file is deleted before returning, while a missing one has nothing to
            // delete.
            FileUtil.deleteFile(filePath);
            reportTask(taskId, 104, "upload file length == 0");
            Logger2.info("FEATURE_RECORD_REPLAY", "upload file length == 0 return");
            return;
        }
        FileUploader.uploadFile(filePath, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(String s) {
                Logger2.info("FEATURE_RECORD_REPLAY", "upload onSuccess " + s);
                // A non-empty result string is reported with 200 and an empty one with 105; the
                // local file is deleted either way.
                if (!TextUtils.isEmpty(s)) {
                    reportTask(taskId, 200, s);
                } else {
                    reportTask(taskId, 105, s);
                }
                FileUtil.deleteFile(filePath);
                Logger2.info("FEATURE_RECORD_REPLAY", "upload onSuccess deleteFile");
            }

            @Override
            public void onFailure(String s) {
                // A failed upload is only logged: no status is reported and the file stays on
                // disk.
                Logger2.info("FEATURE_RECORD_REPLAY", "upload onFailed " + s);
            }
        });
    }

    public static void reportTask(String taskId, int code, String msg) {
        if (!TextUtils.isEmpty(taskId)) {
            Logger2.info("FEATURE_RECORD_REPLAY", "reportTask taskId: " + taskId + " code: " + code + " msg: " + msg);
            // A new proxy is created for each report, and each report carries the current user id.
            LinkFacade.newProxy(TaskReportService.class).report(new RecordResult(FeatureUtils.getUserId(), taskId,
                    code, msg));
        }
    }
}
