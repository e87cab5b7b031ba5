/*
 * Gives JavaScript string key-value storage through a native module registered as BmStorage.
 * setItem and getItem pass each call to SharedDataUtils and answer through a Promise. The Promise
 * is resolved on success and rejected with the thrown exception on failure, and each failure is
 * logged with its key and stack trace.
 */
package com.meituan.banma.mrn.component.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.mrn.component.utils.SharedDataUtils;

/**
 * 持久化存储
 */
public class BmStorageModule extends ReactContextBaseJavaModule {
    public static final String TAG = "BmStorage";

    public BmStorageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Scripts look this module up by the name returned here, so changing TAG renames the
        // module for every caller.
        return TAG;
    }

    /**
     * 通用信息存储接口
     */
    @ReactMethod
    public void setItem(String key, String value, Promise promise) {
        try {
            SharedDataUtils.putShared(key, value);
            // Resolves with null, because a successful write has no value to return.
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
            Logger2.info(TAG, "存值错误，key=" + key + Log.getStackTraceString(e));
        }
    }

    /**
     * 通用信息取值接口
     */
    @ReactMethod
    public void getItem(String key, Promise promise) {
        try {
            String value = SharedDataUtils.getShared(key);
            // The value is resolved even when it is null or empty; an empty value is only logged
            // and is not treated as an error.
            promise.resolve(value);
            if (TextUtils.isEmpty(value)) {
                Logger2.info(TAG, "取值为空，key=" + key + "，value=" + value);
            }
        } catch (Exception e) {
            promise.reject(e);
            Logger2.info(TAG, "取值错误，key=" + key + Log.getStackTraceString(e));
        }
    }
}
