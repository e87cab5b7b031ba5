/*
 * Empty activity paired with HeraActivity1. TaskSwitcher picks it for any target that is not
 * assignable to HeraActivity2 or HeraActivity3, and it closes on creation through
 * BaseEmptyActivity.
 */
package com.meituan.banma.terminator.mmp.task;

import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.HeraActivity1;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmptyActivity1 extends BaseEmptyActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<? extends AppBrandHeraActivity> getHeraActivityClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4318959)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4318959);
        }
        return HeraActivity1.class;
    }
}
