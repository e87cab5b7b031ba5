/*
 * Wraps a Context so the shared AppInfo interface can ask for the application, product name, app
 * name and environment type. Methods that check PatchProxy first hand the call to a registered
 * patch when one exists. Otherwise they answer from the stored context or a fixed value.
 */
package com.meituan.banma.matrix.config;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：提供应用信息。
 * 提供应用实例、产品名、应用名等信息。
 */
public class AppInfoProvider implements com.meituan.banma.base.common.AppInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    public AppInfoProvider(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9687276)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9687276);
        } else {
            // The context is stored as given, and getApplication later casts its application
            // context, so a null context here makes that call throw a NullPointerException.
            this.context = context;
        }
    }

    @Override
    public Application getApplication() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1679215)) {
            return (Application) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1679215);
        }
        return (Application) this.context.getApplicationContext();
    }

    @Override
    public String getProductName() {
        // Returns "aiot" only when a context was supplied, and an empty string when the stored
        // context is null.
        return this.context != null ? "aiot" : "";
    }

    @Override
    public String getAppName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3202430) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3202430) : "banma";
    }

    @Override
    public int getEnvironmentType() {
        // Fixed at 3, whatever context was supplied.
        return 3;
    }
}
