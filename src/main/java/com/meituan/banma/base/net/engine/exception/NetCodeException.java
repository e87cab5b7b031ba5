/*
 * Network exception that pairs a detail message with an integer code, which callers read through
 * the public code field.
 */
package com.meituan.banma.base.net.engine.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetCodeException extends BaseNetException {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;

    public NetCodeException(String message, int code) {
        super(message);
        Object[] objArr = {message, Integer.valueOf(code)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9589806)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9589806);
            // When a patch handles the constructor, this early return skips the assignment below,
            // leaving code at its default 0.
            return;
        }
        this.code = code;
    }
}
