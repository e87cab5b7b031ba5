/*
 * Starts an app upgrade for a caller that reports back through IApiCallback. checkUpdate checks
 * the parameters and that the activity is still alive, then startUpdate picks the 32-bit or
 * default download URL and hands it to AppUpgradeManager together with a DownloadCallback. That
 * callback maps download and verification events onto IApiCallback. On a download error it re-runs
 * checkUpdate, and retryCount on this instance allows only one such retry before failure is
 * reported.
 */
package com.meituan.banma.terminator.update;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.update.bean.UpdateParams;
import com.meituan.banma.terminator.utils.ActivityUtil;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    /**
     * Counts download errors over this instance's lifetime and is never reset. Once the single
     * retry has been used, any later error on the same instance fails at once.
     */
    public int retryCount;

    public UpdateChecker(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7480538)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7480538);
            return;
        }
        this.retryCount = 0;
        this.activity = activity;
    }

    public void checkUpdate(UpdateParams updateParams, IApiCallback iApiCallback) {
        Object[] objArr = {updateParams, iApiCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12573204)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12573204);
            return;
        }
        // Null parameters produce a toast and onFail with an errMsg; a JSONException while
        // building that error is only logged.
        if (updateParams == null) {
            JSONObject error = new JSONObject();
            try {
                error.put("errMsg", "参数异常");
            } catch (JSONException unused) {
                LogUtils2.logMessage("UpdateChecker", "updateParams is null");
            }
            ToastUtils.showToastRes(R.string.app_download_failed_msg, false);
            iApiCallback.onFail(error);
            return;
        }
        // With a dead activity the call returns without calling iApiCallback, so the caller
        // receives no result.
        if (!ActivityUtil.isActivityAlive(this.activity)) {
            return;
        }
        LogUtils2.logObject("UpdateChecker", (Object) ("updateParams: " + updateParams));
        startUpdate(updateParams, iApiCallback);
    }

    private void startUpdate(final UpdateParams updateParams, final IApiCallback iApiCallback) {
        Object[] objArr = {updateParams, iApiCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15104108)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15104108);
            return;
        }
        // getPlatformBits returns 0 when the device reports no 64-bit ABI.
        boolean is32BitDevice = getPlatformBits() == 0;
        LogUtils2.logObject("UpdateChecker", (Object) ("is32BitDevice: " + is32BitDevice));
        String downloadUrl = updateParams.downloadUrl;
        // The 32-bit URL is used only when it is non-empty; otherwise a 32-bit device also gets
        // the default URL.
        if (is32BitDevice && !TextUtils.isEmpty(updateParams.downloadUrl32)) {
            downloadUrl = updateParams.downloadUrl32;
        }
        LogUtils2.logObject("UpdateChecker", (Object) ("updateDialog final downloadUrl: " + downloadUrl));
        // Only forceUpdate == 1 makes the upgrade forced; any other value does not.
        new AppUpgradeManager().startUpgrade(this.activity, downloadUrl, updateParams.forceUpdate == 1, updateParams.appVersion, new DownloadCallback() {
            @Override // com.meituan.banma.terminator.update.DownloadCallback
            public void onDownloadStart() {
                LogUtils2.logObject("UpdateChecker", (Object) "appDownloadStart");
            }

            @Override // com.meituan.banma.terminator.update.DownloadCallback
            public void onDownloadSuccess() {
                LogUtils2.logObject("UpdateChecker", (Object) "appDownloadSuccess");
            }

            @Override // com.meituan.banma.terminator.update.DownloadCallback
            public void onDownloadError() {
                // The log shows the count before the increment. For the first error it logs 0, the
                // count becomes 1, and 1 <= 1 triggers a retry through checkUpdate. For the second
                // error it logs 1, the count becomes 2, and the failure toast and onFail follow.
                LogUtils2.logMessage("UpdateChecker", "appDownloadError. downRetryNum: " + UpdateChecker.getAndIncrementRetryCount(UpdateChecker.this));
                if (UpdateChecker.retryCountOf(UpdateChecker.this) <= 1) {
                    ToastUtils.showToastRes(R.string.app_download_failed_retry_msg, false);
                    UpdateChecker.this.checkUpdate(updateParams, iApiCallback);
                    return;
                } else {
                    ToastUtils.showToastRes(R.string.app_download_failed_msg, false);
                }
                JSONObject error = new JSONObject();
                try {
                    error.put("errMsg", "下载失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // onFail is sent only for an error that is not followed by a retry.
                iApiCallback.onFail(error);
            }

            @Override // com.meituan.banma.terminator.update.DownloadCallback
            public void onDownloadCancel() {
                LogUtils2.logObject("UpdateChecker", (Object) "appDownloadCancel");
                iApiCallback.onCancel();
            }

            @Override // com.meituan.banma.terminator.update.DownloadCallback
            public void onVerifySuccess() {
                LogUtils2.logObject("UpdateChecker", (Object) "appVerifySuccess");
                iApiCallback.onSuccess(null);
            }

            @Override // com.meituan.banma.terminator.update.DownloadCallback
            public void onVerifyError(String url) {
                LogUtils2.logMessage("UpdateChecker", "appVerifyError");
            }
        });
    }

    public static int retryCountOf(UpdateChecker updateChecker) {
        return updateChecker.retryCount;
    }

    /**
     * Post-increment: returns the old count and stores count + 1.
     */
    public static int getAndIncrementRetryCount(UpdateChecker updateChecker) {
        int count = updateChecker.retryCount;
        updateChecker.retryCount = count + 1;
        return count;
    }

    private int getPlatformBits() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16311473)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16311473)).intValue();
        }
        // Devices before Lollipop always count as 32-bit, since Build.SUPPORTED_64_BIT_ABIS exists
        // only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? 1 : 0;
        }
        return 0;
    }
}
