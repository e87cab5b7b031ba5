/*
 * Computes an MD5 digest for the engine and returns it as a hex string under the bridge name
 * "md5", using EncodeUtils for the hashing, hex and string-to-byte steps. checkArgs admits a
 * single non-empty byte array or non-empty String, invoke hashes whichever it got, and
 * getDefaultValue supplies an empty string.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.base.BaseBridge;
import com.meituan.banma.matrix.iotengine.utils.EncodeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Md5Bridge extends BaseBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs(Object[] args) {
        Object[] patchArgs = {args};
        ChangeQuickRedirect changeQuickRedirect = Md5Bridge.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 137757)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 137757)).booleanValue();
        }
        if (args == null || args.length != 1) {
            return false;
        }
        // Empty input is rejected on both paths, so a zero-length array or "" never reaches
        // invoke; any other type, including null, also fails.
        return ((args[0] instanceof byte[]) && ((byte[]) args[0]).length > 0) || ((args[0] instanceof String) && !TextUtils.isEmpty((String) args[0]));
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        Object[] patchArgs = {args};
        ChangeQuickRedirect changeQuickRedirect = Md5Bridge.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 13438883)) {
            return PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 13438883);
        }
        // A byte array is hashed as is, while a String goes through EncodeUtils.toBytes first; the
        // digest bytes are then rendered by EncodeUtils.toHex.
        return EncodeUtils.toHex(EncodeUtils.md5(args[0] instanceof byte[] ? (byte[]) args[0] : EncodeUtils.toBytes((String) args[0])));
    }

    @Override
    public String getName() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Md5Bridge.changeQuickRedirect;
        return PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 8545588) ? (String) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 8545588) : "md5";
    }

    @Override
    public Object getDefaultValue() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Md5Bridge.changeQuickRedirect;
        // An empty string is this bridge's fallback value, matching the String type of a normal
        // result.
        return PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 13264589) ? PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 13264589) : "";
    }
}
