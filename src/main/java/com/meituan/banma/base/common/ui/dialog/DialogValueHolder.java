/*
 * Mutable int wrapper. Every holder of the same IntBox sees writes made through any reference,
 * which a local int cannot offer an anonymous class or lambda, since those capture only
 * effectively final locals.
 */
package com.meituan.banma.base.common.ui.dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogValueHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class IntBox {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int value;

        public IntBox(int v) {
            Object[] objArr = new Object[]{new Integer(v)};
            ChangeQuickRedirect changeQuickRedirect = IntBox.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15820852)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15820852);
            } else {
                this.value = v;
            }
        }
    }
}
