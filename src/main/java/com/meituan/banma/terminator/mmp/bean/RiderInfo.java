/*
 * Rider name and id bean, filled only through its two-argument constructor.
 */
package com.meituan.banma.terminator.mmp.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.mmp.main.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RiderInfo extends BaseBean implements d {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String id;

    public RiderInfo(String name, String id) {
        Object[] objArr = {name, id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A Robust patch, when present, replaces the constructor body, and the fields stay unset.
        if (PatchProxy.isSupport(objArr, this, redirect, 13597298)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 13597298);
            return;
        }
        this.name = name;
        this.id = id;
    }
}
