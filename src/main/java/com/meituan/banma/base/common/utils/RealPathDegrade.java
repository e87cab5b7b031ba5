/*
 * Reads one integer setting, "get_real_path_degrade", from the DataBoardCore singleton on each
 * call, with no caching. The result is 1 when the setting is absent.
 */
package com.meituan.banma.base.common.utils;

import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RealPathDegrade {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getRealPathDegrade() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15945210)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15945210)).intValue();
        }
        return DataBoardCore.getInstance().getInt("get_real_path_degrade", 1);
    }
}
