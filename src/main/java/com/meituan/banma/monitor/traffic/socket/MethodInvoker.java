/*
 * Wraps one reflective call, described by a method name, parameter types and an optional expected
 * return type, and resolves it again against each target's runtime class. invoke gets the Method
 * from findMethod, which asks findMethodByName for a public match and then a declared one, and
 * rejects a match whose return type does not fit returnType. A missing or rejected method, or an
 * IllegalAccessException, yields null. invokeUnchecked wraps invoke and rethrows the target's
 * runtime exceptions directly. Each method first passes its arguments to PatchProxy, and when that
 * call is supported it returns the dispatched result instead of running its own body.
 */
package com.meituan.banma.monitor.traffic.socket;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Class<?> returnType;
    public String methodName;
    public Class[] parameterTypes;

    public MethodInvoker(Class<?> returnType, String methodName, Class... parameterTypes) {
        Object[] objArr = {returnType, methodName, parameterTypes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports this constructor, the dispatched handler runs instead and all
        // three fields stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15679040)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15679040);
            return;
        }
        this.returnType = returnType;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    public Object invoke(T target, Object... args) throws InvocationTargetException {
        Object[] objArr2 = {target, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 6706568)) {
            return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 6706568);
        }
        // The lookup uses the runtime class of target, so a null target throws NullPointerException.
        Method method = findMethod(target.getClass());
        // Null here covers both an unknown name or signature and a return-type mismatch, so
        // callers cannot tell these apart from a method that itself returned null.
        if (method == null) {
            return null;
        }
        try {
            // args must match parameterTypes in count and type; an exception thrown by the called
            // method reaches the caller wrapped in InvocationTargetException.
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public Object invokeUnchecked(T target, Object... args) {
        Object[] objArr2 = {target, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 2622212)) {
            return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 2622212);
        }
        try {
            return invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            // Runtime exceptions pass through unwrapped, while a checked exception or an Error
            // from the target is wrapped in an AssertionError with it as the cause.
            if (targetException instanceof RuntimeException) {
                throw ((RuntimeException) targetException);
            }
            AssertionError assertionError = new AssertionError("Unexpected exception");
            assertionError.initCause(targetException);
            throw assertionError;
        }
    }

    private Method findMethod(Class<?> cls) {
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2736443)) {
            return (Method) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2736443);
        }
        String name = this.methodName;
        // A null methodName means no lookup is done and the result is null.
        if (name != null) {
            Method method = findMethodByName(cls, name, this.parameterTypes);
            if (method != null) {
                Class<?> expectedType = this.returnType;
                // A null returnType accepts any method, otherwise the actual return type must be
                // the same type or a subtype; for example, returnType Object accepts a method
                // returning String, but returnType String rejects one returning Object.
                if (expectedType == null || expectedType.isAssignableFrom(method.getReturnType())) {
                    return method;
                }
                return null;
            }
        }
        return null;
    }

    // Looks up a public method first, then falls back to a declared one made accessible.
    private static Method findMethodByName(Class<?> cls, String name, Class[] parameterTypes) {
        Object[] objArr = {cls, name, parameterTypes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Method method = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8532061)) {
            return (Method) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8532061);
        }
        try {
            // getMethod also finds inherited public methods, whereas getDeclaredMethod sees only
            // methods declared on cls itself, so a non-public method of a superclass is never
            // found.
            method = cls.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            try {
                method = cls.getDeclaredMethod(name, parameterTypes);
                // Making the method accessible lets invoke call non-public methods without an
                // IllegalAccessException.
                method.setAccessible(true);
            } catch (NoSuchMethodException e2) {
                // no such method on the class; null is returned
            }
        }
        return method;
    }
}
