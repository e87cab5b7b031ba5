/*
 * Keeps one shared Uploader and runs uploads on TaskExecutor's threads. uploadInBackground creates
 * a DefaultUploader from the private key only when no uploader is set, then queues a task that
 * calls that uploader's upload with the given params and callback. setInstance can replace the
 * uploader at any time. The other methods are small helpers: one checks whether a content type
 * counts as an image, and one reads a JSON value as a string.
 */
package com.sankuai.meituan.android.knb.upload;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.TaskExecutor;

import org.json.JSONObject;

public class UploadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Once it is set, the privateKey passed to later uploadInBackground calls is ignored.
     */
    public static Uploader instance;

    public static Uploader getInstance() {
        return instance;
    }

    public static void setInstance(Uploader uploader) {
        instance = uploader;
    }

    private static void ensureInstance(String privateKey) {
        if (PatchProxy.isSupport(new Object[]{privateKey}, null, changeQuickRedirect, 7815902)) {
            PatchProxy.accessDispatch(new Object[]{privateKey}, null, changeQuickRedirect, 7815902);
        } else if (instance == null) {
            setInstance(new DefaultUploader(privateKey));
        }
    }

    public static boolean isImageType(String contentType) {
        if (PatchProxy.isSupport(new Object[]{contentType}, null, changeQuickRedirect, 3890467)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{contentType}, null, changeQuickRedirect, 3890467)).booleanValue();
        }
        // A null or empty type counts as an image. For example, "image/png" and "" return true,
        // while "video/mp4" returns false.
        return TextUtils.isEmpty(contentType) || contentType.startsWith("image/");
    }

    public static void uploadInBackground(String privateKey, final JSONObject params, final UploadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{privateKey, params, callback}, null, changeQuickRedirect, 4101426)) {
            PatchProxy.accessDispatch(new Object[]{privateKey, params, callback}, null, changeQuickRedirect, 4101426);
            return;
        }
        // The instance is fetched again inside the task, so a setInstance call made between
        // queuing and running changes which uploader runs.
        ensureInstance(privateKey);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UploadHelper.getInstance().upload(params, callback);
            }
        });
    }

    /**
     * A missing key or a JSON null yields null, and a string is returned as is. Other values go
     * through String.valueOf, so 42 becomes "42" and true becomes "true".
     */
    public static String getJsonString(@NonNull JSONObject json, String key) {
        if (PatchProxy.isSupport(new Object[]{json, key}, null, changeQuickRedirect, 16724176)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json, key}, null, changeQuickRedirect, 16724176);
        }
        Object value = json.opt(key);
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        return value == null ? null : String.valueOf(value);
    }
}
