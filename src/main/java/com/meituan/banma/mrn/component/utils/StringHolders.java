/*
 * Holds a String in a mutable wrapper, so any code that receives a StringWrapper can read or
 * replace its public value field. The change is then seen by every holder of that same wrapper.
 */
package com.meituan.banma.mrn.component.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringHolders {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class StringWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Public and not final, so any code holding the wrapper can reassign it. It stays null if
         * the wrapper is constructed with null.
         */
        public String value;

        public StringWrapper(String value) {
            Object[] objArr = {value};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10754786)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10754786);
                return;
            }
            this.value = value;
        }
    }
}
