/*
 * Registers the same app identity with three metrics clients: com.meituan.android.common.babel.a,
 * the instance from d.b() and MetricsManager3. The two callback objects read the pref_token
 * resource, AppInfo2.appKey, UuidProvider's value and the number 20104 only when their methods are
 * called. Because of this they hold on to the context passed in. A null context skips every
 * registration.
 */
package com.meituan.banma.terminator.metrics;

import android.content.Context;

import com.meituan.android.common.metricx.d;
import com.meituan.banma.terminator.AppInfo2;
import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.utils.UuidProvider;
import com.meituan.metrics.MetricsManager3;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MetricsInitializer {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initMetrics(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 11418629)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 11418629);
        } else if (context != null) {
            // e() returns 20104 as text; the d.a callback below returns the same number both as a
            // long from b() and as text from f().
            com.meituan.android.common.babel.a.a(context, new com.meituan.android.common.babel.b() {
                @Override
                public String b() {
                    return context.getString(R.string.pref_token);
                }

                @Override
                public String a() {
                    return AppInfo2.appKey;
                }

                @Override
                public String d() {
                    return UuidProvider.getUuid();
                }

                @Override
                public String e() {
                    return String.valueOf(20104);
                }
            });
            d.b().a(new d.a() {
                @Override
                public String c() {
                    return context.getString(R.string.pref_token);
                }

                @Override
                public String a() {
                    return AppInfo2.appKey;
                }

                @Override
                public long b() {
                    return 20104;
                }

                @Override
                public String f() {
                    return String.valueOf(20104);
                }

                @Override
                public String g() {
                    // g() is the only value read from the app_code resource rather than
                    // pref_token.
                    return context.getString(R.string.app_code);
                }

                @Override
                public String j() {
                    return UuidProvider.getUuid();
                }
            });
            // The anonymous config subclass overrides nothing, so every value comes from
            // com.meituan.metrics.config.a itself.
            MetricsManager3.getInstance().init(context, new com.meituan.metrics.config.a() {
            });
        }
    }
}
