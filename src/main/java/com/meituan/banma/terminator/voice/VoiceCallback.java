/*
 * Callback for voice playback results: subclasses must handle success and failure, and onError
 * falls back to onFailure unless it is overridden, so errors and failures reach the same handler
 * by default.
 */
package com.meituan.banma.terminator.voice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class VoiceCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onFailure(int i);

    public abstract void onSuccess(int i);

    public void onError(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10772455)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10772455);
        } else {
            onFailure(i);
        }
    }
}
