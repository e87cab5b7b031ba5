package com.sankuai.meituan.android.knb.upload;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.TaskExecutor;

import org.json.JSONObject;

public class UploadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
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
        return TextUtils.isEmpty(contentType) || contentType.startsWith("image/");
    }

    public static void uploadInBackground(String privateKey, final JSONObject obj, final UploadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{privateKey, obj, callback}, null, changeQuickRedirect, 4101426)) {
            PatchProxy.accessDispatch(new Object[]{privateKey, obj, callback}, null, changeQuickRedirect, 4101426);
            return;
        }
        ensureInstance(privateKey);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UploadHelper.getInstance().upload(obj, callback);
            }
        });
    }

    public static String getJsonString(@NonNull JSONObject obj, String key) {
        if (PatchProxy.isSupport(new Object[]{obj, key}, null, changeQuickRedirect, 16724176)) {
            return (String) PatchProxy.accessDispatch(new Object[]{obj, key}, null, changeQuickRedirect, 16724176);
        }
        Object s = obj.opt(key);
        if (s == JSONObject.NULL) {
            return null;
        }
        if (s instanceof String) {
            return (String) s;
        }
        return s == null ? null : String.valueOf(s);
    }
}
