/*
 * Initializes Horn with the Application and an anonymous callback whose b() returns the result of
 * horn.extra.uuid.d.a().b().
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.android.common.horn.Horn;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HornInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3504149)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3504149);
        } else {
            // The callback does no work when it is created. Its b() forwards to d.a().b() each
            // time it is invoked, so the value is fetched at call time rather than captured here.
            Horn.init(application, new com.meituan.android.common.horn.e() {

                @Override // com.meituan.android.common.horn.e
                public com.meituan.android.common.horn.extra.uuid.b b() {
                    return com.meituan.android.common.horn.extra.uuid.d.a().b();
                }
            });
        }
    }
}
