/*
 * Opens QRScanCommonActivity for the scanCode call and turns its activity result into a callback
 * answer. a() puts the tip text in the scan_tip extra, limits the intent to the current package,
 * and passes the callback to startActivityForResult so that onActivityResult receives it later.
 * Non-inner apps get onFail(null), and a host activity that is not alive gets a fail object asking
 * the user to reopen the page.
 */
package com.meituan.banma.terminator.mmp.api;

import android.app.Activity;
import android.content.Intent;

import com.meituan.banma.terminator.mmp.bean.ScanParams;
import com.meituan.banma.terminator.ui.QRScanCommonActivity;
import com.meituan.banma.terminator.utils.ActivityUtil;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanCodeApi extends ApiFunction<ScanParams, Empty> {

    @Override
    public void a(String s, ScanParams scanParams, IApiCallback iApiCallback) {
        if (!isInnerApp()) {
            iApiCallback.onFail(null);
            return;
        }
        Activity activity = getActivity();
        if (ActivityUtil.isActivityAlive(activity)) {
            Intent intent = new Intent(activity, QRScanCommonActivity.class);
            intent.putExtra("scan_tip", scanParams.tip);
            intent.setPackage(activity.getPackageName());
            startActivityForResult(intent, iApiCallback);
        } else {
            JSONObject object  = new JSONObject();
            try {
                object.put("errMsg", "页面异常，请重新打开");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            iApiCallback.onFail(object);
        }
    }

    /**
     * Maps the result code: RESULT_CANCELED (0) calls onCancel; -1, which is RESULT_OK, with
     * extras returns result_text as result; any other code except -100, with extras, fails with a
     * scan-failed message; -100, a null intent or missing extras fall through to the empty-data
     * failure.
     */
    @Override
    public void onActivityResult(int resultCode, Intent intent, IApiCallback callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        JSONObject object = new JSONObject();
        // -100 is excluded before the switch, so it reaches the empty-data failure below even when
        // extras exist.
        if (resultCode != -100 && intent != null && intent.getExtras() != null) {
            switch (resultCode) {
                case -1:
                    try {
                        object.put("result", intent.getStringExtra("result_text"));
                    } catch (Exception e) {
                        LogUtils2.logMessage("ScanCodeApi", "扫码数据Json异常");
                    }
                    callback.onSuccess(object);
                    return;
                default:
                    try {
                        object.put("errMsg", "扫码失败");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onFail(object);
                    return;
            }
        }
        try {
            object.put("errMsg", "扫码数据为空");
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onFail(object);
    }

}
