package com.meituan.banma.monitor.traffic.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T invokeMethod(Method method, Object obj, Object... objArr) throws Throwable {
        Object[] objArr2 = {method, obj, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 8173517)) {
            return (T) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 8173517);
        }
        try {
            return (T) method.invoke(obj, objArr);
        } catch (IllegalAccessException e) {
            throw e;
        } catch (InvocationTargetException e2) {
            Throwable cause = e2.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e2;
        }
    }
}
