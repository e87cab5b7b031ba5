/*
 * Supplies title-bar icon drawables for a web page by name. The static delegate, shared by every
 * instance, is asked first. If the delegate is unset or returns null, the icon comes from the
 * TitleBarConfig of this instance's host and is loaded through the host context's resources. Null
 * is returned when the host, its context or its config is missing, or when the name is not one of
 * four known keys.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.TitleBarJsHost;
import com.dianping.titans.ui.TitleBarConfig;
import com.dianping.titans.widget.titlebar.IconDrawableProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * web icon替换接口
 * 同时支持全局替换和当前host替换
 */
public final class H5TitleBarDrawableProvider implements IconDrawableProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static IconDrawableProvider delegate;
    public JsHost host;


    public H5TitleBarDrawableProvider(JsHost host) {
        // When PatchProxy reports a redirect for this method id, the call is dispatched through it
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, 6201858)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, 6201858);
            return;
        }

        this.host = host;
    }

    @Override
    public Drawable getDrawable2(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 3014095)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 3014095);
        }

        if (delegate != null) {
            Drawable drawable = delegate.getDrawable2(name);
            if (drawable != null) {
                return drawable;
            }
        }

        if (host == null) {
            return null;
        }

        Context context = host.getContext();
        // Only a TitleBarJsHost can supply an icon config, so any other host yields null.
        if (!(host instanceof TitleBarJsHost)) {
            return null;
        }

        TitleBarConfig config = ((TitleBarJsHost) host).getTitleBarIconConfig();
        if (context == null || config == null) {
            return null;
        }

        // For example, "H5_Back" loads the resource id returned by config.getBackIcon(). Name
        // matching is exact and case-sensitive.
        if ("H5_Share".equals(name)){
            return context.getResources().getDrawable(config.getShareIcon());
        }else if ("H5_Back".equals(name)) {
            return context.getResources().getDrawable(config.getBackIcon());
        } else if ("H5_Search".equals(name)) {
            return context.getResources().getDrawable(config.getSearchIcon());
        } else if ("H5_Custom_Back".equals(name)) {
            return context.getResources().getDrawable(config.getBackText());
        }
        return null;
    }
}
