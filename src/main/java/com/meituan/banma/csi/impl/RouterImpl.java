/*
 * Implements IRouter navigation on top of BanmaRouter. open replaces a null callback with a no-op
 * one, posts the work through ThreadUtils, rejects an empty url and then takes one of two paths:
 * openNeedResult registers a fresh request code with CsiActivityManager on the top activity and
 * reports the returned data when that result comes back, while openNotNeedResult reports success
 * as soon as the jump succeeds. Both paths raise router error codes by SHIFT_CODE. reLaunch
 * restarts the main activity, optionally carrying a url in an intent extra.
 */
package com.meituan.banma.csi.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiErrorCode;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.RouterResult;
import com.meituan.banma.csi.service.basic.IRouter;
import com.meituan.banma.csi.service.basic.IApi;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.util.ActivityResultUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RouterImpl implements IRouter {
    /**
     * Intent extra key under which reLaunch hands a non-empty url to the main activity.
     */
    public static final String LAUNCH_MAIN_WITH_URL = "launch_main_with_url";

    /**
     * Offset added to router error codes before they are passed to the callback.
     */
    public static final int SHIFT_CODE = 10000;
    /**
     * Read at the top of the methods below; when PatchProxy.isSupport accepts the arguments and
     * the method's numeric id, PatchProxy.accessDispatch handles the call and the rest of the body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void open(final String url, final boolean needResult, ResponseCallback<RouterResult> response) {
        Object[] objArr = {url, new Byte(needResult ? (byte) 1 : 0), response};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7002136)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 7002136);
            return;
        }
        // A null response becomes a callback that ignores both outcomes, so the posted code and
        // the helpers can call onSuccess and onFailure without null checks.
        final ResponseCallback responseCallback = response == null ? new ResponseCallback<RouterResult>() {

            @Override // com.meituan.banma.csi.base.ResponseCallback
            public void onSuccess(@Nullable RouterResult data) {
            }

            @Override // com.meituan.banma.csi.base.ResponseCallback
            public void onFailure(CsiError error) {
            }
        } : response;
        // Validation and routing run inside a Runnable handed to ThreadUtils.post, not directly in
        // open.
        ThreadUtils.post(new Runnable() {

            public void run() {
                Object[] objArr = {url, responseCallback, new Byte(needResult ? (byte) 1 : 0)};
                ChangeQuickRedirect redirect = RouterImpl.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, null, redirect, 5660035)) {
                    PatchProxy.accessDispatch(objArr, null, redirect, 5660035);
                } else if (TextUtils.isEmpty(url)) {
                    responseCallback.onFailure(new CsiError(10101, "协议错误"));
                } else if (needResult) {
                    RouterImpl.openNeedResult(url, responseCallback);
                } else {
                    RouterImpl.openNotNeedResult(url, responseCallback);
                }
            }
        });
    }

    private static void openNeedResult(String url, final ResponseCallback<RouterResult> response) {
        Object[] objArr = {url, response};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 14650875)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 14650875);
            return;
        }
        // This path needs a live activity both to start the jump from and to register the result
        // callback on; with none on top it fails with CsiError.NO_ACTIVITY.
        Activity currentActivity = CsiActivityManager.getInstance().getTopActivity();
        if (currentActivity == null) {
            Logger2.info("IRouter", "openNeedResult失败！无可用activity");
            response.onFailure(CsiError.NO_ACTIVITY);
            return;
        }
        // The result callback is registered before the jump starts, so it is in place before the
        // target page can return a result under this request code.
        final int requestCode = CsiActivityManager.getInstance().nextRequestCode();
        CsiActivityManager.getInstance().registerResultCallback(currentActivity, requestCode, new CsiActivityManager.ActivityResultCallback() {

            @Override // com.meituan.banma.csi.base.CsiActivityManager.ActivityResultCallback
            public void onResult(int resultCode, Intent data) {
                Object[] objArr = {response, new Integer(resultCode), data};
                ChangeQuickRedirect redirect = RouterImpl.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, null, redirect, 13287833)) {
                    PatchProxy.accessDispatch(objArr, null, redirect, 13287833);
                    return;
                }
                JsonElement jsonObject = null;
                // The returned data is parsed as JSON when possible; if parsing throws
                // WrappedException the raw string is still reported, with a null JsonElement.
                // Success is reported for any result code, so a caller tells outcomes apart by the
                // result code inside RouterResult.
                String resultData = CsiActivityManager.getResultData(data);
                try {
                    jsonObject = JsonUtils.fromJson(resultData, JsonElement.class);
                } catch (WrappedException e) {
                    Logger2.info("IRouter", "解析数据失败，resultJson=" + resultData);
                }
                response.onSuccess(new RouterResult(resultCode, resultData, jsonObject));
            }
        });
        // A successful jump reports nothing here, because on this path the registered result
        // callback reports success later with the page's result.
        JumpCallback jumpCallback = new JumpCallback() {

            @Override // com.meituan.banma.router.base.JumpCallback
            public void onSuccess(@NonNull String url) {
            }

            @Override // com.meituan.banma.router.base.JumpCallback
            public void onError(@NonNull String url, int errorCode) {
                // Router error codes are offset by SHIFT_CODE, so router error 3 reaches the
                // caller as 10003.
                response.onFailure(new CsiError(errorCode + RouterImpl.SHIFT_CODE, "内部异常"));
            }
        };
        // Urls accepted by ActivityResultUtil.isPeisongUrl are opened with jumpWithContext and
        // carry the request code inside the url; other urls go through jumpForResult with the
        // request code passed as an argument.
        if (ActivityResultUtil.isPeisongUrl(url)) {
            BanmaRouter.jumpWithContext(currentActivity, appendRequestCode(url, requestCode), jumpCallback);
        } else {
            BanmaRouter.jumpForResult(currentActivity, url, requestCode, jumpCallback);
        }
    }

    /**
     * Adds the request code as a query parameter unless the url already carries one.
     */
    private static String appendRequestCode(String url, int requestCode) {
        Object[] objArr = {url, new Integer(requestCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 7503579)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, 7503579);
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(uri.getQueryParameter("targetRequestCode"))) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter("targetRequestCode", String.valueOf(requestCode)).build().toString();
    }

    private static void openNotNeedResult(String url, final ResponseCallback<RouterResult> response) {
        Object[] objArr = {url, response};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 1834087)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 1834087);
            return;
        }
        // With no result to wait for, the jump's own success is reported at once as an empty
        // RouterResult.
        JumpCallback jumpCallback = new JumpCallback() {

            @Override // com.meituan.banma.router.base.JumpCallback
            public void onSuccess(@NonNull String url) {
                response.onSuccess(new RouterResult());
            }

            @Override // com.meituan.banma.router.base.JumpCallback
            public void onError(@NonNull String url, int errorCode) {
                // Same SHIFT_CODE offset as in openNeedResult, with a different message.
                response.onFailure(new CsiError(errorCode + RouterImpl.SHIFT_CODE, "跳转错误"));
            }
        };
        // isPeisongUrl urls go through jumpByUrl; all others go through jumpByProtocol.
        if (ActivityResultUtil.isPeisongUrl(url)) {
            BanmaRouter.jumpByUrl(url, jumpCallback);
        } else {
            BanmaRouter.jumpByProtocol(url, jumpCallback);
        }
    }

    @Override // com.meituan.banma.csi.service.basic.IRouter
    public void reLaunch(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7088763)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 7088763);
            return;
        }
        // The target is the main activity class that IApi.sInstance supplies; the intent is built
        // on the application context so it can be started with or without a usable activity.
        Class cls = IApi.sInstance.getMainActivityClass();
        Intent intent = new Intent(AppContext.getContext(), cls);
        Activity topActivity = CsiInfoHelper.getCurActivity();
        // An empty url adds no extra, so the main activity is relaunched without a destination.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(LAUNCH_MAIN_WITH_URL, url);
        }
        // With no usable top activity, the intent starts from the application context; Android
        // requires FLAG_ACTIVITY_NEW_TASK outside an activity, and FLAG_ACTIVITY_CLEAR_TASK clears
        // the existing task so the main activity starts as its root.
        if (topActivity == null || topActivity.isFinishing()) {
            Logger2.info("IRouter", "reLaunch but activity is null");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            AppContext.getContext().startActivity(intent);
            return;
        }
        // From a live activity, CLEAR_TOP with SINGLE_TOP finishes the activities above an
        // existing main activity and delivers the intent to that instance instead of creating
        // another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        topActivity.startActivity(intent);
    }

    @Override // com.meituan.banma.csi.service.basic.IRouter
    public void scanQRCode(String source, boolean showBottomPhoto, ResponseCallback<String> response) {
        Object[] objArr = {source, new Byte(showBottomPhoto ? (byte) 1 : 0), response};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10255613)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 10255613);
        } else {
            response.onFailure(CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED));
        }
    }
}
