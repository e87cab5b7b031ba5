/*
 * Sets up the MRN engine and then hooks activity creation for page-entry reporting. initMrn feeds
 * the same config through a builder chain under both of its interface types. It adds the "oknv"
 * call factory when one exists, finishes with b(), and only then registers lifecycle callbacks on
 * the Application. Any Throwable along the way is logged and swallowed, so a failure in the chain
 * leaves the callbacks unregistered. Each successful call registers another observer, so two calls
 * report each page entry twice.
 */
package com.meituan.banma.mrn.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.mrn.config.e;
import com.meituan.android.mrn.engine.aa;
import com.meituan.android.mrn.engine.q;
import com.meituan.android.singleton.CallFactorySingleton;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.mrn.component.ui.BmMRNBaseActivity;
import com.meituan.banma.mrn.component.utils.PageEnterMonitorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class MrnManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initMrn(@NonNull Application application, @NonNull BaseMrnConfig config) {
        if (PatchProxy.isSupport(new Object[]{application, config}, null, changeQuickRedirect, 108953)) {
            PatchProxy.accessDispatch(new Object[]{application, config}, null, changeQuickRedirect, 108953);
            return;
        }

        Logger2.info("MRNManager", "MRN组件库开始初始化");

        try {
            // One config object is passed twice, once cast to each interface, so it must implement
            // both, as BaseMrnConfig does.
            q builder = aa.a(application).a((e) config)
                    .a((com.meituan.android.mrn.config.city.b) config);

            RawCall.Factory factory = CallFactorySingleton.getCallFactory("oknv");
            // When no factory is registered under "oknv", the setter is skipped instead of being
            // given null.
            if (factory != null) {
                builder.a(factory);
            }
            // b() ends the chain after every setter. Registration follows it inside the try, so it
            // happens only if the chain succeeded.
            builder.b();

            registerLifecycleCallbacks(application);
        } catch (Throwable throwable) {
            Logger2.error("MRNManager", throwable);
        }
    }

    private static void registerLifecycleCallbacks(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, 11584225)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, 11584225);
            return;
        }

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // Activities extending BmMRNBaseActivity are left out. Every other activity is
                // reported on each onCreate, including a recreation after a configuration change.
                if (!(activity instanceof BmMRNBaseActivity)) {
                    PageEnterMonitorUtils.reportPageEnter(activity);
                }
            }

            // The remaining lifecycle events are ignored.
            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }
}
