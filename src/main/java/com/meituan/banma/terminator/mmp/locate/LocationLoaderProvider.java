/*
 * Chooses which location loader an MMP page gets.
 */
package com.meituan.banma.terminator.mmp.locate;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.daemon.DaemonHelper;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.mmp.lib.map.b;
import com.meituan.mmp.lib.map.c;
import com.meituan.msi.provider.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationLoaderProvider implements c {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public b a(Activity activity, @NonNull e provider) {
        Object[] objArr = {activity, provider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10554789)) {
            return (b) PatchProxy.accessDispatch(objArr, this, redirect, 10554789);
        }
        if (DaemonHelper.isRegraded()) {
            LogUtils2.log("LocationLoaderProvider", "Daemon Regrade，改用美团定位");
            return new MtLocationLoader(MainApplication.getInstance());
        }
        LogUtils2.log("LocationLoaderProvider", (Object) "统一使用腾讯定位");
        return new MmpLocationLoader();
    }
}
