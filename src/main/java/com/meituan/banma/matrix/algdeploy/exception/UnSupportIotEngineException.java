/*
 * An IotEngineException subtype. IoTEngineManager.register passes one to the callback's onFailure
 * when getEngine has no engine for the configured engine type, and the message names that type.
 */
package com.meituan.banma.matrix.algdeploy.exception;

import com.meituan.banma.matrix.iotengine.base.IotEngineException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnSupportIotEngineException extends IotEngineException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UnSupportIotEngineException(String message) {
        super(message);
        Object[] args = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5331356)) {
            PatchProxy.accessDispatch(args, this, redirect, 5331356);
        }
    }
}
