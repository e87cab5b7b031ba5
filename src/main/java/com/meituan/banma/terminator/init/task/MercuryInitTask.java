/*
 * Wires several loader and resource components at startup in a fixed order. It first calls
 * loader.impl.a.a(false), then configures edfu.mbar.util.m with an object built through i.a. Next
 * it passes the Application and an anonymous mercury.load.core.l to g.a, and an anonymous
 * loader.impl.i to loader.impl.a.a. It finishes with loader.impl.a.b(). Both callbacks answer from
 * live values: UuidProvider.getUuid() and the user id from UserCenter.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;
import android.content.Context;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.utils.UuidProvider;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MercuryInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2296574)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2296574);
            return;
        }

        // This call with false comes before every other setup step. loader.impl.a.b() is called
        // last, after its callback has been passed in.
        com.meituan.android.loader.impl.a.a(false);
        com.meituan.android.edfu.mbar.util.m.a().a(new com.meituan.android.edfu.mbar.util.i.a().a(359).a());
        com.meituan.met.mercury.load.core.g.a(application, new com.meituan.met.mercury.load.core.l() {

            @Override // com.meituan.met.mercury.load.core.l
            protected String a() {
                return UuidProvider.getUuid();
            }

            @Override // com.meituan.met.mercury.load.core.l
            protected String b() {
                // The user id is read from UserCenter each time b() is called and turned into text
                // with String.valueOf.
                return String.valueOf(UserCenter.getInstance(application).getUserId());
            }

            @Override // com.meituan.met.mercury.load.core.l
            protected String c() {
                return "";
            }

            @Override // com.meituan.met.mercury.load.core.l
            public boolean f() {
                return false;
            }
        });
        com.meituan.android.loader.impl.a.a(application, new com.meituan.android.loader.impl.i() {

            @Override // com.meituan.android.loader.impl.i
            public String c(Context context) {
                return UuidProvider.getUuid();
            }

            @Override // com.meituan.android.loader.impl.i
            public long a(Context context) {
                return 0L;
            }

            @Override // com.meituan.android.loader.impl.i
            public String b(Context context) {
                return null;
            }
        });
        com.meituan.android.loader.impl.a.b();
    }
}
