/*
 * Keeps one shared FaceLivenessDet inside an eagerly created static holder. Callers reach it
 * through getInstance and then getFaceLivenessDet, so they all share one detector object.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceLivenessDetHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final FaceLivenessDetHolder instance = new FaceLivenessDetHolder();
    public FaceLivenessDet faceLivenessDet;

    public FaceLivenessDet getFaceLivenessDet() {
        return this.faceLivenessDet;
    }

    public static FaceLivenessDetHolder getInstance() {
        return instance;
    }

    public FaceLivenessDetHolder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceLivenessDetHolder.changeQuickRedirect;
        // PatchProxy may take over construction here. faceLivenessDet is assigned only in the else
        // branch, so the detector is created only when no dispatch happens.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6373486)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6373486);
        } else {
            this.faceLivenessDet = new FaceLivenessDet();
        }
    }
}
