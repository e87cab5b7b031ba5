/*
 * Finds the MRN engine instance whose React instance manager currently holds a given React
 * context. findEngine accepts the application-context subtype and delegates to findEngineFor.
 * findEngineFor walks the engine manager's instances in iteration order and returns the first one
 * that matchesContext accepts. Matching compares references, so an engine whose manager has moved
 * to a new context no longer matches the old one. A null context, no match, or an exception during
 * the walk each give null.
 */
package com.meituan.android.mrn.utils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.engine.MRNEngineInstance;
import com.meituan.android.mrn.engine.MrnEngineManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReactEngineFinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static MRNEngineInstance findEngine(ReactApplicationContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, null, changeQuickRedirect, 15755216)) {
            return (MRNEngineInstance) PatchProxy.accessDispatch(new Object[]{reactContext}, null, changeQuickRedirect, 15755216);
        }
        return findEngineFor(reactContext);
    }

    public static MRNEngineInstance findEngineFor(ReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, null, changeQuickRedirect, 8094366)) {
            return (MRNEngineInstance) PatchProxy.accessDispatch(new Object[]{reactContext}, null, changeQuickRedirect, 8094366);
        }
        // Returning early also stops matchesContext from matching an engine whose manager has no
        // current context, since both sides would then be null.
        if (reactContext == null) return null;
        try {
            for (MRNEngineInstance engineInstance : MrnEngineManager.getInstance().getEngineInstances()) {
                if (matchesContext(engineInstance, reactContext)) {
                    return engineInstance;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean matchesContext(MRNEngineInstance engineInstance, ReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{engineInstance, reactContext}, null, changeQuickRedirect, 1073144)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{engineInstance, reactContext}, null, changeQuickRedirect, 1073144);
        }
        // Each getter result is checked for null before the next call, and == compares identity
        // rather than equals.
        if (engineInstance != null && engineInstance.getReactInstanceManager() != null && engineInstance.getReactInstanceManager().getCurrentReactContext() == reactContext) {
            return true;
        }
        return false;
    }
}
