/*
 * Delivery fee entry with a name, a numeric money value, a money string and a prompt; the no-arg
 * constructor leaves money at 0.0 and prompt null.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeliveryBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String moneyStr;
    public String name;
    public double money = 0.0d;
    public String prompt = null;

    public DeliveryBean() {
    }

    public DeliveryBean(String name, double money) {
        Object[] args = {name, new Double(money)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12783595)) {
            PatchProxy.accessDispatch(args, this, redirect, 12783595);
            return;
        }
        // Only name and money are set here, so moneyStr stays null and prompt stays null unless
        // they are set separately.
        this.name = name;
        this.money = money;
    }
}
