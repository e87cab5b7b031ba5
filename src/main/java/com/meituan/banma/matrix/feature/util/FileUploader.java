/*
 * Uploads one file in two steps on a shared background thread. First a POST to a signing endpoint
 * returns a put URL and a get URL. Then the file, zipped when zipping succeeds, is sent to the put
 * URL, and the get URL is passed to the callback. Results come back through UploadCallback:
 * onSuccess with the get URL, or onFailure with a reason.
 */
package com.meituan.banma.matrix.feature.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.matrix.model.utils.ZipUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single thread means uploads run one at a time in submission order, and callbacks made
     * after the existence check run on this thread.
     */
    public static final Executor uploadExecutor = Jarvis.newSingleThreadExecutor("Moon-ReportFile");

    private static String buildSignedUrl(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10530032)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10530032);
        }
        return "https://files.example/" + com.meituan.android.common.kitefly.utils.a.a(context)
                + "/file-upload/signed-url";
    }


    public static void uploadFile(final String filePath, final UploadCallback callback) {
        Object[] args = {filePath, callback};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5567250)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5567250);
            return;
        }
        final File file = new File(filePath);
        // This failure is reported on the calling thread, before anything is queued.
        if (!file.exists()) {
            callback.onFailure(filePath + " is not exists.");
            return;
        }
        FeatureLogger.log("file length（bytes）： " + file.length());

        // The nanoTime suffix keeps the zips of one file from colliding when that file is uploaded
        // more than once.
        final String zipFilePath = file.getAbsolutePath() + "_" + System.nanoTime() + ".zip";
        final boolean zipResult = ZipUtils.zipSingleFile(filePath, zipFilePath);
        // If zipping fails, any partial zip is removed and the upload below falls back to the
        // original file through zipResult.
        if (!zipResult) {
            File zipFile = new File(zipFilePath);
            if (zipFile.exists()) {
                zipFile.delete();
            }
        }

        uploadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Application context = AppContext.getApplication();
                    if (context == null) {
                        callback.onFailure("context is null.");
                        return;
                    }

                    Map<String, String> requestParams = new HashMap<>();
                    requestParams.put("contentType", "application/zip");
                    requestParams.put("fileNamePrefix", "moon");
                    requestParams.put("uuid", GetUUID.getInstance().getSyncUUID(context, null));
                    String result = HttpUtils.post(buildSignedUrl(context), requestParams);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsObj = new JSONObject(result);
                            int code = jsObj.optInt("code");
                            String message = jsObj.optString("message");
                            // getJSONObject throws when data is absent, and the catch below passes
                            // the exception message to onFailure.
                            JSONObject data = jsObj.getJSONObject("data");
                            String putFile = data.optString("putFile");
                            String getFile = data.optString("getFile");
                            // Code 0 with a non-empty put URL is the only path to the upload; in
                            // every other case the server's message goes to onFailure.
                            if (code == 0 && !TextUtils.isEmpty(putFile)) {
                                boolean isSuccess = HttpUtils.upload(putFile, zipResult ? zipFilePath : filePath);
                                if (isSuccess) {
                                    callback.onSuccess(getFile);
                                } else {
                                    callback.onFailure("report file error.");
                                }
                            } else {
                                callback.onFailure(message);
                            }
                        } catch (JSONException e) {
                            callback.onFailure(e.getMessage());
                        }
                    } else {
                        callback.onFailure("Fetch report info error.");
                    }
                } finally {
                    // This runs on every exit from the job, so the temporary zip does not outlive
                    // one attempt. The original file is left for the caller.
                    File zipFile = new File(zipFilePath);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                }
            }
        });
    }

    /**
     * Both methods are called on the upload thread, except for the missing-file failure.
     */
    public interface UploadCallback {
        void onSuccess(String url);

        void onFailure(String error);
    }
}
