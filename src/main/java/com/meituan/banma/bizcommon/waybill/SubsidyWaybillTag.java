/*
 * Subsidy tag for a waybill with a code, content text, an order and a placeHolder value. Tags sort
 * by order through compareTo, and clone returns a copy made by super.clone; if the copy fails, the
 * error is logged and null comes back.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubsidyWaybillTag extends BaseBean implements Cloneable, Comparable<SubsidyWaybillTag> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String content;
    public int order;
    public double placeHolder;

    /**
     * Returns null instead of throwing when super.clone fails, so callers must check the result
     * before using it.
     */
    @Override
    public SubsidyWaybillTag clone() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4217144)) {
            return (SubsidyWaybillTag) PatchProxy.accessDispatch(args, this, redirect, 4217144);
        }
        SubsidyWaybillTag subsidyWaybillTag = null;
        try {
            subsidyWaybillTag = (SubsidyWaybillTag) super.clone();
        } catch (Exception e) {
            // TAG is not declared in this class and is inherited from BaseBean.
            Logger2.error(this.TAG, e);
        }
        return subsidyWaybillTag;
    }

    /**
     * Sorts tags by ascending order: order 1 against order 3 gives -2, so the first tag comes
     * ahead, and equal orders give 0. A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(SubsidyWaybillTag subsidyWaybillTag) {
        return this.order - subsidyWaybillTag.order;
    }
}
