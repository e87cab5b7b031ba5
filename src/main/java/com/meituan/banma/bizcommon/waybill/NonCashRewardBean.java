/*
 * Bean for a non-cash reward, shown as a name and a value with an optional description, plus a
 * check for missing parts.
 */
package com.meituan.banma.bizcommon.waybill;

import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NonCashRewardBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;// 非现金奖励头
    public String value;// 非现金奖励value
    public String desc;

    /**
     * Returns true when name or value is null or empty and ignores desc; when PatchProxy finds a
     * redirect, that call supplies the result instead.
     */
    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13160276)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13160276)).booleanValue();
        }
        return TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.value);
    }
}
