/*
 * An IotEngineException subtype that carries only a message. Its constructor passes the message to
 * the superclass before it consults PatchProxy, so the superclass setup runs in every case.
 */
package com.meituan.banma.matrix.algdeploy.exception;

import com.meituan.banma.matrix.iotengine.base.IotEngineException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IotTaskTimeoutException extends IotEngineException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IotTaskTimeoutException(String message) {
        super(message);
        Object[] args = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15398872)) {
            PatchProxy.accessDispatch(args, this, redirect, 15398872);
        }
    }
}
