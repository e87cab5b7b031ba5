/*
 * Runs an app update check on request from an MMP page. The UpdateParams and the callback are
 * handed to a new UpdateChecker that is bound to the page's activity, and from then on that
 * checker decides the result.
 */
package com.meituan.banma.terminator.mmp.api;

import android.app.Activity;

import com.meituan.banma.terminator.update.UpdateChecker;
import com.meituan.banma.terminator.update.bean.UpdateParams;
import com.meituan.banma.terminator.utils.ActivityUtil;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateAppApi extends ApiFunction<UpdateParams, Empty> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(String str, UpdateParams updateParams, IApiCallback iApiCallback) {
        Object[] objArr = {str, updateParams, iApiCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6269706)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 6269706);
            return;
        }
        if (!isInnerApp()) {
            iApiCallback.onFail(null);
            return;
        }
        Activity activity = getActivity();
        // When the activity is gone, the method returns without calling onSuccess or onFail. No
        // checker is created, so it never touches a dead activity.
        if (!ActivityUtil.isActivityAlive(activity)) {
            return;
        }
        // A fresh UpdateChecker is built on each call, and the result is reported only through the
        // callback passed here.
        new UpdateChecker(activity).checkUpdate(updateParams, iApiCallback);
    }
}
