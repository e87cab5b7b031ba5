/*
 * Generic base with empty hooks, one taking a value of type T and one taking nothing; subclasses
 * override only what they need.
 */
package com.meituan.banma.monitor;

import com.meituan.robust.ChangeQuickRedirect;

public class BaseCallback<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void onValue(T data) {
    }

    public void onCallback() {
    }
}
