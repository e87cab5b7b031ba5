/*
 * Error carrying a numeric code and a text message for a failed scene fetch, with a toString that
 * prints both.
 */
package com.meituan.banma.matrix.base.cmdcenter.scene;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SceneFetchError extends Throwable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    /**
     * Kept apart from Throwable's own message: the constructor never passes it up, so getMessage()
     * returns null and only toString shows this text.
     */
    public String message;

    public SceneFetchError(int code, String message) {
        Object[] objArr = {new Integer(code), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8299172)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8299172);
            return;
        }
        this.code = code;
        this.message = message;
    }

    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4315427)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4315427);
        }
        // For code 3 and message "timeout" this yields "SceneFetchError: code 3 message timeout".
        return "SceneFetchError: code " + this.code + " message " + this.message;
    }
}
