/*
 * A do-nothing BundleProvider. Every hook returns null or -1, except the loading view, which is
 * built from the common MRN loading layout. DefaultConfigProvider extends it and overrides the
 * hooks it can fill, so a subclass only needs to override what it supports.
 */
package com.meituan.android.mrn.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.mrn.R;
import com.meituan.android.mrn.component.mrnwebview.WebViewProvider;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshViewGroup;
import com.meituan.android.mrn.config.city.CityConfig;
import com.meituan.android.mrn.module.ModuleProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class BaseConfigProvider implements BundleProvider {

    /**
     * Passed to every PatchProxy check in this class. A patch registered here can take over a
     * method that consults it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PullRefreshViewGroup getRefreshView(Context context) {
        return null;
    }

    @NonNull
    @Override
    public LoadingView getLoadingView() {

        // When PatchProxy reports support for this call, its dispatched result is returned and no
        // new view is built.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1777319)) {
            return (LoadingView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1777319);
        }
        // Builds a fresh view on each call, which keeps the @NonNull promise to callers.
        return new DefaultLoadingView(R.layout.mrn_common_loading_layout);
    }

    @Override
    public int getErrorCode() {
        return -1;
    }

    @Override
    public ModuleProvider getModule(String moduleName) {
        return null;
    }

    @Override
    public com.sankuai.meituan.android.knb.listener.d getEventListener() {
        return null;
    }

    @Override
    public RawCall.Factory getCallFactory(Context context) {
        return null;
    }

    @Override
    public com.dianping.dataservice.mapi.h getMapiService(Context context) {
        return null;
    }

    @Override
    public WebViewProvider getWebViewProvider() {
        return null;
    }

    @Override
    public String getStringValue(String key) {
        // Gives null for every key. DefaultConfigProvider overrides this to return an empty string
        // instead.
        return null;
    }

    @Override
    public CityConfig getCityConfig(Context context) {
        return null;
    }

    @Override
    public int getStyleRes() {
        return -1;
    }

    @Override
    public int getSpinnerStyle() {
        return -1;
    }
}
