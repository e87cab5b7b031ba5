/*
 * Pairs a required action name with optional data text. Callers test the action with match and log
 * both values through toString.
 */
package com.meituan.banma.csi.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CsiEvent extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public String action;
    @Nullable
    public String data;

    public CsiEvent(@NonNull String action, @Nullable String data) {
        if (PatchProxy.isSupport(new Object[]{action, data}, this, changeQuickRedirect, 480605)) {
            PatchProxy.accessDispatch(new Object[]{action, data}, this, changeQuickRedirect, 480605);
            return;
        }
        this.action = action;
        this.data = data;
    }

    /**
     * Compares for exact string equality with TextUtils.equals, so a pattern such as "a.*" matches
     * only an action spelled exactly "a.*". A null argument matches only a null action.
     */
    public boolean match(String actionRegex) {
        if (PatchProxy.isSupport(new Object[]{actionRegex}, this, changeQuickRedirect, 2980749)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{actionRegex}, this, changeQuickRedirect, 2980749);
        }
        return TextUtils.equals(actionRegex, action);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16143994)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16143994);
        }
        // Both values are quoted; a null data prints as 'null'.
        return "CsiEvent{" +
                "action='" + action + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
