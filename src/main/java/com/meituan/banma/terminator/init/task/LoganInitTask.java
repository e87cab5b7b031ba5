/*
 * Initializes Logan logging with the Application, fixed numeric and version arguments, a null
 * third argument and a callback that supplies the UUID.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.dianping.networklog.Logan;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.utils.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoganInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6421415)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6421415);
        } else {
            // The anonymous callback's a() reads UuidProvider.getUuid() on each call rather than a
            // value taken now, so a UUID that becomes available later is still returned.
            Logan.init(application, 359, null, "2.1.4.378", new dianping.com.nvlinker.d.b() {

                @Override // dianping.com.nvlinker.d.b
                public String a() {
                    return UuidProvider.getUuid();
                }
            });
        }
    }
}
