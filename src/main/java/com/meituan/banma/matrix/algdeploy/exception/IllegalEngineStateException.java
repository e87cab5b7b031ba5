/*
 * An IotEngineException subtype that carries only a message. NativeBridgeManager throws it when it
 * binds functions into an engine that is not initialized or is already destroyed.
 */
package com.meituan.banma.matrix.algdeploy.exception;

import com.meituan.banma.matrix.iotengine.base.IotEngineException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IllegalEngineStateException extends IotEngineException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IllegalEngineStateException(String message) {
        // The superclass constructor runs before the PatchProxy check, so a dispatched call cannot
        // skip it.
        super(message);
        Object[] args = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14014056)) {
            PatchProxy.accessDispatch(args, this, redirect, 14014056);
        }
    }
}
