/*
 * Lazily builds and caches one LocationLoaderFactory for the whole process, reached through the
 * static INSTANCE.
 */
package com.meituan.banma.terminator.mmp.locate;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.banma.terminator.utils.UuidProvider;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MtLocationFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final MtLocationFactory INSTANCE = new MtLocationFactory();
    public LocationLoaderFactory locationLoaderFactory;

    public static MtLocationFactory getInstance() {
        return INSTANCE;
    }

    /**
     * On the first call this sets the location library's channel, uuid and user id, then builds a
     * master locator. The locator uses an OkHttp client with a 60-second read timeout and a
     * UuidInterceptor. Later calls return the cached factory. If any step throws, the error is
     * logged, the field stays null and null is returned, so the next call tries the whole setup
     * again.
     */
    public LocationLoaderFactory getLocationLoaderFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7446506)) {
            return (LocationLoaderFactory) PatchProxy.accessDispatch(objArr, this, redirect, 7446506);
        }
        LocationLoaderFactory factory = this.locationLoaderFactory;
        if (factory != null) {
            return factory;
        }
        try {
            LocationUtils.setChannel(LocationUtils.CHANNEL.MEITUAN);
            LocationUtils.setUuid(UuidProvider.getUuid());
            LocationUtils.setUserid(UuidProvider.getUuid());
            // The interceptor receives the uuid as read at this point, so every request from this
            // client carries that value in a header.
            this.locationLoaderFactory = new LocationLoaderFactoryImpl(new MasterLocatorFactoryImpl().createMasterLocator(MMPEnvHelper.getEnvInfo().getApplicationContext(), new OkHttpClient().newBuilder().readTimeout(60, TimeUnit.SECONDS).addInterceptor(new UuidInterceptor(UuidProvider.getUuid())).build(), "YOUR_LOCATION_AUTH_KEY"));
        } catch (Throwable e) {
            LogUtils2.log("MtLocationFactory", e.getMessage());
        }
        return this.locationLoaderFactory;
    }
}
