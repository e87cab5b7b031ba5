/*
 * Default route failure handler: chooses a toast text from the error code, shows it unless the
 * code is 301, and logs the failing code with the route URL in every case.
 */
package com.meituan.banma.router.base.exception;

import android.content.Context;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseExceptionHandler implements ExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(Context activity, int errorCode, String errorMessage, String url) {
        boolean showFlag = true;
        Object[] objArr = {activity, Integer.valueOf(errorCode), errorMessage, url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9503460)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9503460);
            return;
        }
        // Fallback hint ("system busy, please retry later") for every code not listed below.
        String hint = "系统繁忙，请稍后重试";
        switch (errorCode) {
            // Codes 103, 104 and 404 ask the user to upgrade to the latest version.
            case 103:
            case 104:
            case 404:
                hint = "出错了，请升级到最新版本";
                break;
            // 301 suppresses the toast only; the log line below still runs.
            case 301:
                showFlag = false;
                break;
        }
        if (showFlag) {
            ToastUtil.showToast(activity, hint, false);
        }
        // Runs whether or not a toast was shown, so each failure leaves a log entry with its code
        // and URL.
        Logger2.error("BaseExceptionHandler", "跳转route协议执行失败：" + errorCode + "\n协议内容：" + url);
    }
}
