/*
 * Handles startLocationUpdate for inner apps: without the LOCATION permission group it fails with
 * a no-permission errMsg, otherwise it starts the daemon through DaemonHelper and answers
 * onSuccess(null). Other apps get onFail(null).
 */
package com.meituan.banma.terminator.mmp.api;

import com.meituan.banma.permission.PermissionConfig;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.daemon.DaemonHelper;
import com.meituan.banma.terminator.utils.PermissionHelper;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class StartLocationUpdateApi extends ApiFunction<Empty, Empty> {

    @Override
    public void a(String s, Empty empty, IApiCallback iApiCallback) {
        if (!isInnerApp()) {
            iApiCallback.onFail(null);
            return;
        }
        MainApplication application = MainApplication.instance;
        boolean locationPermission = PermissionHelper.checkPermissions(application, PermissionConfig.Group.LOCATION);
        if (!locationPermission) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errMsg", "没有权限");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            iApiCallback.onFail(jsonObject);
            return;
        }
        // Nothing is started when the permission is missing; the daemon starts only after the
        // check passes.
        DaemonHelper.startDaemon(application);
        iApiCallback.onSuccess(null);
    }
}
