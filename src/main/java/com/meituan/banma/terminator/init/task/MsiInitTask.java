/*
 * Init task that passes the Application to com.meituan.msi.b.a together with an anonymous provider
 * object. Of the provider's six methods, one returns false, two return numbers as text, one
 * returns the UUID from UuidProvider and two return null.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.utils.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * msi初始化
 */
public class MsiInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MsiInitTask() {
    }

    @Override
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect = MsiInitTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8853964)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8853964);
        } else {
            // A new provider is built on every run of the task. Its methods compute their values
            // only when called, so b() reads UuidProvider each time it is asked, not once during
            // init.
            com.meituan.msi.b.a(application, new com.meituan.msi.provider.f() {
                @Override
                public boolean f() {
                    return false;
                }

                @Override
                public String a() {
                    // String.valueOf gives the decimal text of the int, so a() returns "359" and
                    // c() below returns "20104".
                    return String.valueOf(359);
                }

                @Override
                public String b() {
                    return UuidProvider.getUuid();
                }

                @Override
                public String c() {
                    return String.valueOf(20104);
                }

                @Override
                public String d() {
                    return null;
                }

                @Override
                public String e() {
                    return null;
                }
            });
        }
    }
}
