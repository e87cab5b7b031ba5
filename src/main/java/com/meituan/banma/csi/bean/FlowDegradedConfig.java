/*
 * Says whether a flow is degraded and carries a message. A freshly built instance means not
 * degraded, with an empty message.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlowDegradedConfig extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否降级
     */
    public boolean degrade;

    public String msg;

    public FlowDegradedConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9626048)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9626048);
            return;
        }
        // Defaults are set explicitly so msg reads "" rather than null, unless PatchProxy
        // redirects the constructor.
        degrade = false;
        msg = "";
    }
}
