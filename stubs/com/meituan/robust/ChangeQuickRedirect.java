/*
 * Stand-in for the Robust hot-patch SDK (com.meituan.robust), which is not served: a patch class
 * that takes over the methods of one class. No patch ships with this build.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(int methodNumber, Object[] args, Object target);

    Object accessDispatch(int methodNumber, Object[] args, Object target);
}
