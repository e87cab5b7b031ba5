/*
 * A runtime exception that carries a user-facing message. The message is either passed in directly
 * or chosen from the kind of a Retrofit error. BaseApiCallback creates one for each failed call
 * and hands it to onError.
 */
package com.meituan.banma.monitor.net;

import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import retrofit.RetrofitError;

public class ApiException2 extends RuntimeException {
    /**
     * Log tag for the raw Retrofit message written by the RetrofitError constructor.
     */
    public static final String TAG = "e";
    public static ChangeQuickRedirect changeQuickRedirect;
    public String message;

    public ApiException2(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 11107483)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 11107483);
            return;
        }
        this.message = message;
    }

    public ApiException2(RetrofitError error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 12229465)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 12229465);
            return;
        }
        // The raw message is logged before it is replaced, because each listed kind stores a fixed
        // text instead.
        LogUtils2.logInfo(TAG, (Object) error.getMessage());
        // Each of the four listed kinds maps to a fixed Chinese text. The raw Retrofit message is
        // kept only in the default branch.
        switch (error.getKind()) {
            case NETWORK:
                this.message = "网络异常";
                return;
            case CONVERSION:
                this.message = "数据异常";
                return;
            case HTTP:
                this.message = "服务器异常";
                return;
            case UNEXPECTED:
                this.message = "未知错误";
                return;
            default:
                this.message = error.getMessage();
                return;
        }
    }
}
