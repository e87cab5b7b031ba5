/*
 * Chooses the HTTP call factory. The one set on MRNConfigManager wins; otherwise the factory comes
 * from the BundleProvider that ConfigProviderLoader resolves. Each call records which path was
 * taken in JsErrorLogger.cfCode and also logs it through logJsError.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.android.mrn.utils.JsErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class RawCallProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static RawCall.Factory getCallFactory(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 2529891)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 2529891);
        }
        RawCall.Factory mrnCallFactory = MRNConfigManager.getInstance().getCallFactory();
        if (mrnCallFactory != null) {
            // "cf1=" marks the manager path and is followed by the factory's simple class name.
            JsErrorLogger.cfCode = "cf1=" + mrnCallFactory.getClass().getSimpleName();
            JsErrorLogger.logJsError("RawCallProvider@getInstance", "getCallFactory1=" + mrnCallFactory);
            return mrnCallFactory;
        } else {
            RawCall.Factory serviceLoaderFactory = ConfigProviderLoader.getProvider().getCallFactory(context);
            // "cf2=" marks the provider path. The provider may return null, as BaseConfigProvider
            // does; the code then reads "cf2=null" and null is returned as is.
            JsErrorLogger.cfCode = "cf2=" + ((serviceLoaderFactory != null) ? serviceLoaderFactory.getClass().getSimpleName() : "null");
            JsErrorLogger.logJsError("RawCallProvider@getInstance", "getCallFactory2=" + serviceLoaderFactory);
            return serviceLoaderFactory;
        }
    }

}
