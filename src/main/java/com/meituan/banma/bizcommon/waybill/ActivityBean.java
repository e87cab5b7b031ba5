/*
 * Activity entry whose equality and hash depend only on actId. Two beans with the same id count as
 * one in sets and maps, whatever their type, label or reward.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String actId;
    public int actType;
    public String labelCode;
    public String labelName;
    public String reward;

    public ActivityBean() {
    }

    public boolean equals(Object other) {
        Object[] args = {other};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 509704)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 509704)).booleanValue();
        } else if (!(other instanceof ActivityBean)) {
            return false;
        } else {
            // Throws NullPointerException if this bean's actId is null; a null actId on the other
            // bean just gives false.
            return this.actId.equals(((ActivityBean) other).actId);
        }
    }

    public int hashCode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11401521)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 11401521)).intValue();
        }
        // Matches equals, so equal beans land in the same bucket; a null actId throws here too.
        return this.actId.hashCode();
    }
}
