/*
 * Holds a time ready for display: mShowHM is set by both constructors, mShowDT only by the
 * three-argument one, and mIsShowMin is a flag. Each constructor first offers its arguments to the
 * static changeQuickRedirect hook and, if the hook takes them, returns before any field is set.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowTimeHolder extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean mIsShowMin;
    public String mShowDT;
    public String mShowHM;

    /**
     * Leaves mShowDT null, so readers must expect null after this constructor.
     */
    public ShowTimeHolder(String showHM, boolean isShowMin) {
        // The boolean is passed to the hook as a byte, 1 for true and 0 for false.
        Object[] args = {showHM, (byte) (isShowMin ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6818348)) {
            PatchProxy.accessDispatch(args, this, redirect, 6818348);
            // Returning here skips the assignments below, so every field keeps its default value.
            return;
        }
        this.mShowHM = showHM;
        this.mIsShowMin = isShowMin;
    }

    /**
     * Sets all three fields when the hook does not take the call.
     */
    public ShowTimeHolder(String showDT, String showHM, boolean isShowMin) {
        Object[] args = {showDT, showHM, (byte) (isShowMin ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4440466)) {
            PatchProxy.accessDispatch(args, this, redirect, 4440466);
            return;
        }
        this.mShowDT = showDT;
        this.mShowHM = showHM;
        this.mIsShowMin = isShowMin;
    }
}
