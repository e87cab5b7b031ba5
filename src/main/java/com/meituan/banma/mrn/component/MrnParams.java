/*
 * Returns a new empty HashMap on every unpatched call, so a caller can fill it without touching
 * any other caller's map.
 */
package com.meituan.banma.mrn.component;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class MrnParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static HashMap<String, String> getParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6136952)) {
            return (HashMap<String, String>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6136952);
        }

        return new HashMap<>();
    }
}
