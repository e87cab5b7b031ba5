/*
 * Configures the passport login library for this app. init stores the application context in
 * ContextSingleton, sets options on PassportConfig, registers four plugin objects with
 * PassportPlugins, and finally sets two values on PassportUIConfig. The plugins supply an
 * OkHttp-based call factory with one interceptor, the device fingerprint from
 * DeviceFingerprintManager, a location override that returns null, and image loading through
 * Universal Image Loader. Any exception thrown while the plugins are registered is logged and
 * swallowed, so init still goes on to the UI settings.
 */
package com.meituan.banma.terminator.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.MtRetrofitInterceptor;
import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.plugins.e;
import com.meituan.passport.plugins.g;
import com.meituan.passport.plugins.h;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.t;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * 登录配置项
 */
public class PassportConfigManager {
    /**
     * Checked by PatchProxy in every method of this class; when a redirect is found for a method's
     * key, that method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4342141)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4342141);
            return;
        }
        // Storing getApplicationContext() means the singleton holds the application-wide context
        // whatever kind of Context the caller passes. A null context throws NullPointerException
        // here.
        com.meituan.android.singleton.ContextSingleton.init(context.getApplicationContext());
        initPassportConfig(context);
        initPassportPlugins();
        PassportUIConfig.J().b(true);
        PassportUIConfig.J().a(2);
    }

    private static void initPassportConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 4612501)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 4612501);
        } else {
            // The string passed is read from R.string.joinkey through the caller's context, so the
            // value comes from the app's resources rather than code.
            PassportConfig.s().a(true).a(context.getString(R.string.joinkey));
        }
    }

    private static void initPassportPlugins() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13717147)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13717147);
            return;
        }
        // One try covers all four registrations. If an earlier one throws, the later ones are
        // skipped, but the exception does not reach init.
        try {
            PassportPlugins.a().a(new t() {
                @Override // com.meituan.passport.plugins.t
                public int b() {
                    return 1;
                }

                @Override // com.meituan.passport.plugins.t
                public RawCall.Factory a() {
                    // Every call builds a new OkHttpClient with default settings. No client is
                    // cached or shared across calls.
                    return OkHttp3CallFactory.create(new OkHttpClient());
                }

                @Override // com.meituan.passport.plugins.t
                public List<Interceptor> c() {
                    // A fresh list holding one MtRetrofitInterceptor is built per call, so changes
                    // a caller makes to it do not affect later calls.
                    ArrayList interceptors = new ArrayList();
                    interceptors.add(new MtRetrofitInterceptor());
                    return interceptors;
                }
            });
            PassportPlugins.a().a(new e() {
                @Override // com.meituan.passport.plugins.e
                protected String a() {
                    // Delegates to DeviceFingerprintManager, so each request gets a newly computed
                    // fingerprint.
                    return DeviceFingerprintManager.getInstance().getDeviceFingerprint();
                }
            });
            PassportPlugins.a().a(new h() {
                @Override // com.meituan.passport.plugins.h
                public int b() {
                    return 0;
                }

                @Override // com.meituan.passport.plugins.h
                public Location a() {
                    // No location is ever supplied through this override, whatever the device
                    // knows.
                    return null;
                }
            });
            PassportPlugins.a().a(new g() {
                @Override // com.meituan.passport.plugins.g
                public void a(String imageUrl, final g.a callback) {
                    // Every load outcome reaches callback except onLoadingStarted, which does
                    // nothing. A loaded bitmap is passed on, and the two other callbacks call
                    // callback.a() with no argument.
                    ImageLoader.getInstance().loadImage(imageUrl, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                        @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            callback.a(bitmap);
                        }

                        @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
                        public void onLoadingCancelled(String imageUri, View view) {
                            callback.a();
                        }

                        @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            callback.a();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only the message is logged, and getMessage() may be null, so the stack trace and
            // exception type are not recorded.
            LogUtils2.a("PassportConfigManager", (Object) e.getMessage());
        }
    }
}
