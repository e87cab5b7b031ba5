/*
 * Empty activity paired with HeraActivity3. TaskSwitcher picks it first for any target assignable
 * to HeraActivity3, before it tests HeraActivity2, and it closes itself in onCreate.
 */
package com.meituan.banma.terminator.mmp.task;

import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.HeraActivity3;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmptyActivity3 extends BaseEmptyActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<? extends AppBrandHeraActivity> getHeraActivityClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10347017)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10347017);
        }
        return HeraActivity3.class;
    }
}
