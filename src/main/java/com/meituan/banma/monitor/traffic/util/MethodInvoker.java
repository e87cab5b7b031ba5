/*
 * Calls a reflected Method and unwraps InvocationTargetException, so the caller sees the exception
 * the target itself threw rather than the reflection wrapper.
 */
package com.meituan.banma.monitor.traffic.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T invokeMethod(Method method, Object receiver, Object... args) throws Throwable {
        Object[] objArr2 = {method, receiver, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 8173517)) {
            return (T) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 8173517);
        }
        try {
            // The result is cast unchecked to T, so a wrong type argument surfaces as
            // ClassCastException where the caller assigns it; a void method yields null.
            return (T) method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            throw e;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                // Rethrowing the cause keeps the target's own exception type; an IOException
                // thrown by the invoked method reaches the caller as an IOException.
                throw cause;
            }
            throw e;
        }
    }
}
