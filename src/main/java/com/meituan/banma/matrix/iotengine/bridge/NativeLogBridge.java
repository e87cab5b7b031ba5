/*
 * Lets the engine write to the app log through Logger2 under the bridge name "nativeLog".
 * checkArgs expects [level Number, tag String, content], and invoke maps the level number to a
 * Logger2 method, returning true when a message was written and false for an unknown level.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.iotengine.base.BaseBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NativeLogBridge extends BaseBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * [level(Number), tag(String), content]
     */
    @Override
    public boolean checkArgs(Object[] args) {
        Object[] patchArgs = {args};
        ChangeQuickRedirect changeQuickRedirect = NativeLogBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 10998804)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 10998804)).booleanValue();
        }
        if (args != null && args.length == 3) {
            // The content element is not checked, so any value, including null, is accepted and
            // later rendered with String.valueOf.
            return (args[0] instanceof Number) && (args[1] instanceof String);
        }
        return false;
    }

    @Override
    public Object invoke(Object[] args) {
        Object[] patchArgs = {args};
        ChangeQuickRedirect changeQuickRedirect = NativeLogBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 4066262)) {
            return PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 4066262);
        }
        int intValue = ((Number) args[0]).intValue();
        String tag = (String) args[1];
        // String.valueOf turns a null content into the text "null" instead of throwing.
        String content = String.valueOf(args[2]);
        // Levels 2 to 6 match the values of android.util.Log's VERBOSE through ERROR constants; a
        // fractional level such as 3.8 truncates to 3 and logs as debug.
        switch (intValue) {
            case 2:
                // verbose and info take the message as a String array, while debug, warn and error
                // take a single String.
                Logger2.verbose(tag, new String[]{content});
                return true;
            case 3:
                Logger2.debug(tag, content);
                return true;
            case 4:
                Logger2.info(tag, new String[]{content});
                return true;
            case 5:
                Logger2.warn(tag, content);
                return true;
            case 6:
                Logger2.error(tag, content);
                return true;
            // Any other level, such as 1 or 7, writes nothing and returns false.
            default:
                return false;
        }
    }

    @Override
    public String getName() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeLogBridge.changeQuickRedirect;
        return PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 16368818) ? (String) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 16368818) : "nativeLog";
    }
}
