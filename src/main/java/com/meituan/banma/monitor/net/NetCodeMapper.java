package com.meituan.banma.monitor.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetCodeMapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 0 becomes 200; positive codes below 1000 are shifted by 1000 so they don't collide with HTTP codes
    public static int normalizeCode(int code) {
        Object[] objArr = {new Integer(code)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Examples: 0 → 200, 1 → 1001, 999 → 1999, while 1000, 1001 and -7 stay unchanged. Note
        // that server codes 1 and 1001 end up reported the same.
        return PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 14885219) ? ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 14885219)).intValue() : code == 0 ? 200 : (code >= 1000 || code <= 0) ? code : code + 1000;
    }
}
