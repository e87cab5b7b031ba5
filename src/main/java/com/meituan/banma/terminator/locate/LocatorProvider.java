/*
 * Lazily builds and caches one OkHttpClient, MasterLocator and LocationLoaderFactory behind a
 * process-wide singleton. Each getter creates its object on the first call and returns the same
 * one afterwards. The loader factory needs the master locator, which needs the client, so the
 * first getLoaderFactory call builds the whole chain.
 */
package com.meituan.banma.terminator.locate;

import android.content.Context;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;

import okhttp3.OkHttpClient;

public class LocatorProvider {

    public OkHttpClient httpClient;
    public MasterLocator masterLocator;
    public LocationLoaderFactory locationLoaderFactory;

    private LocatorProvider() {}

    private static class Holder {
        public static LocatorProvider INSTANCE = new LocatorProvider();

        public static LocatorProvider getInstance() {
            return INSTANCE;
        }
    }

    public static LocatorProvider getInstance() {
        return Holder.getInstance();
    }

    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // The interceptor gets LocateManager's biz id and biz token as its uuid and userId,
            // read once here; the cached client never sees later changes to them.
            httpClient = new OkHttpClient().newBuilder()
                    .addInterceptor(new HeaderInterceptor(LocateManager.getInstance().getBizId(), LocateManager.getInstance().getBizToken()))
                    .build();
        }
        return httpClient;
    }

    public MasterLocator getMasterLocator(Context context) {
        // The context is used only on the first call; later calls return the cached locator
        // whatever context is passed.
        if (masterLocator == null) {
            MasterLocatorFactoryImpl masterLocatorFactory = new MasterLocatorFactoryImpl();
            masterLocator = masterLocatorFactory.createMasterLocator(
                    context,
                    getHttpClient(),
                    "YOUR_LOCATE_APP_KEY"
            );
        }

        return masterLocator;
    }

    public LocationLoaderFactory getLoaderFactory(Context context) {
        if (locationLoaderFactory == null) {
            // The master locator, with its HTTP client, is built first if needed, so this factory
            // always wraps the cached one.
            locationLoaderFactory = new LocationLoaderFactoryImpl(getMasterLocator(context));
        }
        return locationLoaderFactory;
    }
}
