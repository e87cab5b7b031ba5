/*
 * Stand-in for the Robust hot-patch SDK (com.meituan.robust), which is not served: the guard at the
 * top of each patchable method. With no patch registered (a null redirect) isSupport answers false
 * and the method's own body runs.
 */
package com.meituan.robust;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static boolean isSupport(Object[] args, Object target, ChangeQuickRedirect redirect, int methodNumber) {
        return redirect != null && redirect.isSupport(methodNumber, args, target);
    }

    public static Object accessDispatch(Object[] args, Object target, ChangeQuickRedirect redirect, int methodNumber) {
        return redirect == null ? null : redirect.accessDispatch(methodNumber, args, target);
    }
}
