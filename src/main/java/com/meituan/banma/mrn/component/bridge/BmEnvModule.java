/*
 * Gives React Native JavaScript, under the name BMEnv, a snapshot of app and device environment
 * values. It also offers a promise-based lookup of the set key for the stored user. getSetKey
 * reads the user id from DataBoardCore and passes it to SetKeyUtil. getConstants builds one map
 * from AppConstants, DataBoardCore, Build and CsiServiceHelper: version, uuid, OS, selected
 * environment, base URLs and CSI file-path prefixes.
 */
package com.meituan.banma.mrn.component.bridge;

import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.setKey.SetKeyUtil;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BmEnvModule extends ReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "BMEnv";
    public static final String USER_ID_KEY = "user_id";

    public BmEnvModule(ReactApplicationContext reactContext) {
        super(reactContext);
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, 389869)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, 389869);
        }
    }

    @Nonnull
    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11413574)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11413574);
        }
        return TAG;
    }

    @ReactMethod
    public void getSetKey(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, 543823)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, 543823);
            return;
        }
        try {
            // If no user_id is stored, the supplied default is passed to SetKeyUtil as is.
            String userId = DataBoardCore.getInstance().getString(USER_ID_KEY, "");
            promise.resolve(SetKeyUtil.getSetKey(userId));
        } catch (Exception e) {
            promise.reject(e);
            // The promise is rejected first; the stack trace is only logged at debug level.
            Logger2.debug(TAG, "SetKey取值错误" + Log.getStackTraceString(e));
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 737247)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 737247);
        }
        Map<String, Object> constants = new HashMap<>();
        constants.put("appVersion", AppConstants.versionName);
        // The version code is sent as a string, while osVersionCode below stays an int.
        constants.put("appVersionCode", String.valueOf(AppConstants.versionCode));
        constants.put("uuid", AppConstants.getUuid());
        constants.put("osVersion", Build.VERSION.RELEASE);
        // envType falls back to 0 when no environment has been stored. The two URL entries fall
        // back to the built-in defaults when nothing is stored under their keys.
        constants.put("envType", DataBoardCore.getInstance().getInt("last_select_env", 0));
        constants.put("baseUrl", DataBoardCore.getInstance().getString("BASE_URL", "https://api.courier.example/"));
        constants.put("h5BaseUrl", DataBoardCore.getInstance().getString("H5_BASE_URL", "https://web.courier.example/"));
        // The boolean chooses the prefix: true fills the csiTmpDir entry and false fills
        // csiStoreDir.
        constants.put("csiTmpDir", CsiServiceHelper.getFilePathPrefix(true));
        constants.put("csiStoreDir", CsiServiceHelper.getFilePathPrefix(false));
        constants.put("osVersionCode", Build.VERSION.SDK_INT);
        return constants;
    }
}
