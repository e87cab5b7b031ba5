/*
 * Label made of text, color and toast strings that compares, hashes and prints by those three
 * fields. equals counts two null fields as a match because TextUtils.equals does, and hashCode
 * uses Objects.hash over the same fields in the same order.
 */
package com.meituan.banma.bizcommon.waybill;

import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Objects;

public class BillLabelItem extends BaseBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String color;
    public String text;
    public String toast;

    @Override
    public boolean equals(Object other) {
        Object[] args = {other};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4852213)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 4852213)).booleanValue();
        } else if (other == null || !(other instanceof BillLabelItem)) {
            return false;
        } else {
            BillLabelItem billLabelItem = (BillLabelItem) other;
            if (TextUtils.equals(billLabelItem.text, this.text) && TextUtils.equals(billLabelItem.color, this.color) && TextUtils.equals(billLabelItem.toast, this.toast)) {
                return true;
            }
            // When any of the three fields differs, the result falls through to the base class
            // equals.
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4870025)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 4870025)).intValue();
        }
        // Objects.hash accepts nulls, so a label with all three fields null hashes without
        // throwing, to 31*(31*(31*1+0)+0)+0 = 29791.
        return Objects.hash(this.text, this.color, this.toast);
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14075695)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 14075695);
        }
        // Fields print in the order text, color, toast, and a null field shows as 'null'.
        return "BillLabelItem{text='" + this.text + "', color='" + this.color + "', toast='" + this.toast + "'}";
    }
}
