/*
 * Handles a start-push request from an MMP page. Only the inner app may make it. For that app it
 * reports the push token again, schedules the push setup named by
 * PushInitializer.scheduleHuaweiPush, and then succeeds with an empty JSON object.
 */
package com.meituan.banma.terminator.mmp.api;

import com.meituan.banma.terminator.push.PushInitializer;
import com.meituan.banma.terminator.push.model.PushMessageHandler;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class StartPushApi extends ApiFunction<Empty, Empty> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(String str, Empty empty, IApiCallback iApiCallback) {
        Object[] objArr = {str, empty, iApiCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a Robust patch is installed for this method, the call is forwarded to the patch and
        // the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, redirect, 10045696)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 10045696);
            return;
        }
        // Callers that are not the inner app get onFail with no payload and trigger no push work.
        if (!isInnerApp()) {
            iApiCallback.onFail(null);
            return;
        }
        LogUtils2.log("push_tag", (Object) "exec StartPush");
        PushMessageHandler.getInstance().reportPushToken2();
        PushInitializer.scheduleHuaweiPush();
        // The success payload is an empty JSONObject rather than null.
        iApiCallback.onSuccess(new JSONObject());
    }
}
