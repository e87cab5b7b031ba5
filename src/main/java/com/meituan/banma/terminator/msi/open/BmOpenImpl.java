/*
 * Serves the bmOpenRouter call by opening a protocol or URL through BanmaRouter and answering the
 * MSI callback. msiBmOpen posts an OpenProtocolTask via ThreadUtils, and the task's run reaches
 * routeProtocol through dispatchProtocol. routeProtocol wraps the MsiCallback in a
 * ResponseCallback and chooses one of two paths. openNoResult answers once the jump itself
 * succeeds or fails, while openNeedResult registers an OpenResultListener under a fresh request
 * code and answers when that activity result arrives through deliverRouterResult. Each method
 * first asks PatchProxy whether its numeric id is redirected and, if so, hands the call over and
 * skips its own body.
 */
package com.meituan.banma.terminator.msi.open;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.RouterResult;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.util.ActivityResultUtil;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BmOpenImpl implements IMsiCustomApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "bmOpenRouter", scope = "banma", request = BmOpenApiRequest.class)
    public void msiBmOpen(BmOpenApiRequest bmOpenApiRequest, MsiCallback msiCallback) {
        if (PatchProxy.isSupport(new Object[]{bmOpenApiRequest, msiCallback}, this, changeQuickRedirect, 1856949)) {
            PatchProxy.accessDispatch(new Object[]{bmOpenApiRequest, msiCallback}, this, changeQuickRedirect,
                    1856949);
            return;
        }
        Logger2.info("BmOpenImpl", "msiBmOpen, param: " + bmOpenApiRequest.toString());
        String protocol = bmOpenApiRequest.protocol;
        boolean needResult = bmOpenApiRequest.needResult;

        // Routing happens in the posted task, not in this call; the callback travels with the task
        // and is answered there.
        ThreadUtils.post(new OpenProtocolTask(this, protocol, msiCallback, needResult));
    }

    private void routeProtocol(final String protocol, final MsiCallback msiCallback, final boolean needResult) {
        if (PatchProxy.isSupport(new Object[]{protocol, msiCallback, new Byte(needResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15818135)) {
            PatchProxy.accessDispatch(new Object[]{protocol, msiCallback, new Byte(needResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15818135);
            return;
        }

        // TextUtils.isEmpty catches null and "" alike, so both get 400 without touching the
        // router.
        if (TextUtils.isEmpty(protocol)) {
            msiCallback.onError(400, "协议错误");
            return;
        }

        // Maps router outcomes onto MSI: success forwards the RouterResult, which may be null, and
        // failure becomes error 500 carrying the CsiError message.
        ResponseCallback<RouterResult> callback = new ResponseCallback<RouterResult>() {
            @Override
            public void onSuccess(@Nullable RouterResult routerResult) {
                msiCallback.onSuccess(routerResult);
            }

            @Override
            public void onFailure(CsiError csiError) {
                // The CsiError code is kept in the ApiError. For example, a jump error with router
                // code 3 arrives as 10003 and is reported as 500 with ApiError(2, 10003).
                msiCallback.onError(500, csiError.message, new ApiError(2, csiError.code));
            }
        };

        if (needResult) {
            openNeedResult(protocol, callback);
        } else {
            openNoResult(protocol, callback);
        }
    }

    /**
     * Needs the current top activity. The listener is registered under the reserved request code
     * before the jump, so it is in place before the target can return a result.
     */
    private static void openNeedResult(String protocol, ResponseCallback<RouterResult> callback) {
        if (PatchProxy.isSupport(new Object[]{protocol, callback}, null, changeQuickRedirect, 1868656)) {
            PatchProxy.accessDispatch(new Object[]{protocol, callback}, null, changeQuickRedirect, 1868656);
            return;
        }

        Activity activity = CsiActivityManager.getInstance().getTopActivity();
        // With no activity nothing can be started for a result, so no jump is attempted.
        if (activity == null) {
            Logger2.info("BmOpenImpl", "openNeedResult失败！无可用activity");
            callback.onFailure(CsiError.NO_ACTIVITY);
            return;
        }

        int requestCode = CsiActivityManager.getInstance().nextRequestCode();
        CsiActivityManager.getInstance()
                .registerResultCallback(activity, requestCode, new OpenResultListener(callback));

        // Success does nothing here because the answer comes later from OpenResultListener; only a
        // failed jump answers directly, with the router code plus 10000.
        JumpCallback jumpCallback = new JumpCallback() {
            @Override
            public void onSuccess(@NonNull String msg) {

            }

            @Override
            public void onError(@NonNull String msg, int code) {
                callback.onFailure(new CsiError(code + 10000, "内部异常"));
            }
        };


        // Peisong URLs carry the code inside the URL as targetRequestCode and open via
        // jumpWithContext; other protocols hand the code to jumpForResult.
        if (ActivityResultUtil.isPeisongUrl(protocol)) {
            BanmaRouter.jumpWithContext(activity, appendRequestCode(protocol, requestCode), jumpCallback);
        } else {
            BanmaRouter.jumpForResult(activity, protocol, requestCode, jumpCallback);
        }
    }

    /**
     * Answers onSuccess with a RouterResult of the request code, the raw result string and its
     * parsed JsonElement. If parsing throws WrappedException, the failure is only logged and the
     * element stays null.
     */
    private static void handleRouterResult(ResponseCallback callback, int requestCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{callback, Integer.valueOf(requestCode), data}, null, changeQuickRedirect, 9729304)) {
            PatchProxy.accessDispatch(new Object[]{callback, Integer.valueOf(requestCode), data}, null, changeQuickRedirect, 9729304);
            return;
        }

        String resultJson = CsiActivityManager.getResultData(data);
        JsonElement jsonElement = null;
        try {
            jsonElement = JsonUtils.fromJson(resultJson, JsonElement.class);
        } catch (WrappedException e) {
            Logger2.info("BmOpenImpl", "解析数据失败，resultJson=" + resultJson);
        }
        RouterResult ret = new RouterResult(requestCode, resultJson, jsonElement);
        callback.onSuccess(ret);
    }

    private static String appendRequestCode(String protocol, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{protocol, Integer.valueOf(requestCode)}, null, changeQuickRedirect, 1981202)) {
            return (String) PatchProxy.accessDispatch(new Object[]{protocol, Integer.valueOf(requestCode)}, null, changeQuickRedirect, 1981202);
        }

        Uri uri = Uri.parse(protocol);
        String fieldName = "targetRequestCode";
        if (TextUtils.isEmpty(uri.getQueryParameter(fieldName))) {
            return uri.buildUpon()
                    .appendQueryParameter(fieldName, String.valueOf(requestCode))
                    .build()
                    .toString();
        }
        return protocol;
    }

    /**
     * Answers as soon as the router reports the jump: success with an empty RouterResult, failure
     * with a CsiError of 10000 plus the router code.
     */
    private static void openNoResult(String protocol, ResponseCallback<RouterResult> callback) {
        if (PatchProxy.isSupport(new Object[]{protocol, callback}, null, changeQuickRedirect, 3376990)) {
            PatchProxy.accessDispatch(new Object[]{protocol, callback}, null, changeQuickRedirect, 3376990);
            return;
        }

        JumpCallback jumpCallback = new JumpCallback() {
            @Override
            public void onSuccess(@NonNull String protocol) {
                callback.onSuccess(new RouterResult());
            }

            @Override
            public void onError(@NonNull String msg, int code) {
                callback.onFailure(new CsiError(10000 + code, "跳转错误"));
            }
        };
        if (ActivityResultUtil.isPeisongUrl(protocol)) {
            BanmaRouter.jumpByUrl(protocol, jumpCallback);
        } else {
            BanmaRouter.jumpByProtocol(protocol, jumpCallback);
        }
    }

    /**
     * Public bridge used by OpenResultListener to reach the private handler.
     */
    public static void deliverRouterResult(ResponseCallback callback, int requestCode, Intent data) {
        handleRouterResult(callback, requestCode, data);
    }

    /**
     * Public bridge used by OpenProtocolTask to reach routeProtocol on the given instance.
     */
    public static void dispatchProtocol(BmOpenImpl impl, String protocol, MsiCallback msiCallback, boolean needResult) {
        impl.routeProtocol(protocol, msiCallback, needResult);
    }
}
