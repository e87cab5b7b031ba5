/*
 * Adapts a library location loader to the MMP location listener. The constructor builds the loader
 * from MtLocationFactory with an instant load strategy. It registers one completion callback that
 * turns each MtLocation into a status code, an optional location and a message. Starting stores
 * the listener and begins loading, and stopping clears the listener and discards the loader.
 * Results reach a listener only while one is set.
 */
package com.meituan.banma.terminator.mmp.locate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.mmp.lib.map.a;
import com.meituan.mmp.lib.map.b;
import com.meituan.mmp.lib.utils.ac;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtLocationLoader implements b {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the start method and cleared by the stop method. notifyResult drops results while it
     * is null.
     */
    public a listener;
    public Loader<MtLocation> locationLoader;

    public MtLocationLoader(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5654967)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 5654967);
            return;
        }
        this.listener = null;
        this.locationLoader = null;
        // The config values are given as strings, so locationTimeout is "15000" and
        // deliverInterval is "1000".
        if (this.locationLoader == null) {
            LoadConfigImpl loadConfigImpl = new LoadConfigImpl();
            loadConfigImpl.set("locationTimeout", "15000");
            loadConfigImpl.set("deliverInterval", "1000");
            loadConfigImpl.set("isGearsResultNeedBearingForce", "TRUE");
            loadConfigImpl.set("IsGearsResultNeedBearingWhenGpsLost", "TRUE");
            LocationLoaderFactory factory = MtLocationFactory.getInstance().getLocationLoaderFactory();
            // When the factory could not be built, the loader stays null, and later start calls
            // report status 8.
            this.locationLoader = factory == null ? null : factory.createMtLocationLoader(context.getApplicationContext(), LocationLoaderFactory.LoadStrategy.instant, loadConfigImpl);
        }
        if (this.locationLoader == null) {
            LogUtils2.log("MTLocationLoader", "locationLoader is null!");
            notifyResult(8, null, "locationLoader is null");
            return;
        }
        // The process id is the key for this registration, and this one callback serves every
        // later start.
        this.locationLoader.registerListener(android.os.Process.myPid(), new Loader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(@NonNull Loader loader, Object result) {
                onLoadResult(loader, (MtLocation) result);
            }

            public void onLoadResult(@NonNull Loader<MtLocation> loader, MtLocation mtLocation) {
                String message;
                // A null result becomes status 5 with its own message, so notifyResult keeps that
                // text rather than mapping it to STATUS_SERVER_ERROR.
                if (mtLocation == null) {
                    MtLocationLoader.this.notifyResult(5, null, "location info not found");
                } else if (mtLocation.getStatusCode() == 0) {
                    MtLocationLoader.this.notifyResult(0, mtLocation, null);
                } else {
                    // A non-zero status is passed on unchanged. The message is "auth denied" only
                    // when ac.a returns false; otherwise it is left empty, so notifyResult fills
                    // in the status name.
                    if (!ac.a(context, "")) {
                        message = "auth denied";
                    } else {
                        message = "";
                    }
                    MtLocationLoader.this.notifyResult(mtLocation.getStatusCode(), null, message);
                }
            }
        });
    }

    /**
     * When the message is empty it is replaced by the name for status codes 1 to 10. For example,
     * (3, null, "") is sent as "STATUS_NETWORK_ERROR", while status 0 or any code outside that
     * range keeps a null or empty message. The location is converted with the null-safe
     * toMsiLocation.
     */
    private void notifyResult(int statusCode, MtLocation mtLocation, String message) {
        Object[] objArr = {new Integer(statusCode), mtLocation, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12979291)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12979291);
            return;
        }
        // Without a message, describe the status code
        if (TextUtils.isEmpty(message)) {
            switch (statusCode) {
                case 1:
                    message = "STATUS_SINGLE_WIFI_WITHOUT_CELL";
                    break;
                case 2:
                    message = "STATUS_INVALID_PARAMETERS";
                    break;
                case 3:
                    message = "STATUS_NETWORK_ERROR";
                    break;
                case 4:
                    message = "STATUS_JSON_ERROR";
                    break;
                case 5:
                    message = "STATUS_SERVER_ERROR";
                    break;
                case 6:
                    message = "STATUS_AUTH_FAILED";
                    break;
                case 7:
                    message = "STATUS_CLIENT_EXCEPTION";
                    break;
                case 8:
                    message = "STATUS_INIT_FAILED";
                    break;
                case 9:
                    message = "STATUS_PERMISSONS_ERROR";
                    break;
                case 10:
                    message = "STATUS_HTTP_HIJACK_RESPONSE";
                    break;
            }
        }
        if (this.listener != null) {
            this.listener.a(statusCode, toMsiLocation(mtLocation), message);
        }
    }

    @Override
    public void a(a listener, String str) {
        Object[] objArr = {listener, str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16627856)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 16627856);
            return;
        }
        // A repeated start replaces the listener but does not restart a loader that is already
        // running.
        this.listener = listener;
        if (this.locationLoader == null) {
            notifyResult(8, null, "locationLoader is null");
        } else if (!this.locationLoader.isStarted()) {
            this.locationLoader.startLoading();
        }
    }

    @Override
    public void a() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6616951)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 6616951);
            return;
        }
        // The loader is set to null after stopping, so a start after this reports status 8 instead
        // of restarting, because nothing rebuilds the loader.
        this.listener = null;
        if (this.locationLoader != null) {
            this.locationLoader.stopLoading();
            this.locationLoader = null;
        }
    }

    private MsiLocation toMsiLocation(MtLocation mtLocation) {
        Object[] objArr = {mtLocation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6179671)) {
            return (MsiLocation) PatchProxy.accessDispatch(objArr, this, redirect, 6179671);
        } else if (mtLocation == null) {
            return null;
        } else {
            MsiLocation msiLocation = new MsiLocation();
            msiLocation.a = mtLocation.getProvider();
            msiLocation.h = mtLocation.getLatitude();
            msiLocation.g = mtLocation.getLongitude();
            msiLocation.f = mtLocation.getSpeed();
            msiLocation.e = mtLocation.getAccuracy();
            msiLocation.d = mtLocation.getAltitude();
            return msiLocation;
        }
    }
}
