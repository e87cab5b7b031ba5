/*
 * Mutable box holding one value of type T, read and written through the public field or accessors.
 */
package com.meituan.banma.matrix.alglauncher;

import com.meituan.robust.ChangeQuickRedirect;

public class ValueHolder<T>{

    public static ChangeQuickRedirect changeQuickRedirect;

    public T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

}
