/*
 * Remaps one integer status code with a pure static function whose only branching is on the code's
 * numeric range.
 */
package com.meituan.banma.base.net.cat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatusCodeMapper {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 0 becomes 200; codes between 1 and 999 are shifted up by 1000.
    public static int mapStatusCode(int statusCode) {
        Object[] objArr = {new Integer(statusCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 9886838)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, redirect, 9886838)).intValue();
        }
        if (statusCode == 0) {
            return 200;
        }
        // Negatives and codes from 1000 up pass through unchanged, so -1 stays -1 and 1404 stays
        // 1404, while 404 falls through and becomes 1404.
        if (statusCode >= 1000 || statusCode <= 0) {
            return statusCode;
        }
        return statusCode + 1000;
    }
}
