/*
 * Empty activity paired with HeraActivity2. TaskSwitcher picks it when the target is assignable to
 * HeraActivity2 but not to HeraActivity3, and it closes itself in onCreate like its siblings.
 */
package com.meituan.banma.terminator.mmp.task;

import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.HeraActivity2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmptyActivity2 extends BaseEmptyActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<? extends AppBrandHeraActivity> getHeraActivityClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16012202)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16012202);
        }
        return HeraActivity2.class;
    }
}
