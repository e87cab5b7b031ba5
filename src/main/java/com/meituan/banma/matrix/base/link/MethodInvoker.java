package com.meituan.banma.matrix.base.link;

import java.lang.reflect.Method;

/**
 * Base for invoking a link {@link Method} with its call arguments.
 *
 * @param <T>
 *            the result type of the invocation
 */
public abstract class MethodInvoker<T> {

    /**
     * Construction is delegated to LinkRequestBuilder.fromMethod; this class only fixes the invoke
     * contract.
     */
    public static <T> MethodInvoker<T> create(Method method) {
        return LinkRequestBuilder.fromMethod(method);
    }

    public abstract T invoke(final Object[] args);
}
