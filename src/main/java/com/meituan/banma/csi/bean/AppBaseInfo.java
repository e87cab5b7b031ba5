/*
 * Carries a debug flag, a version string and a channel id as one bean, all set through the
 * constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppBaseInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean enableDebug;
    public String version;
    public String channelId;

    public AppBaseInfo(boolean enableDebug, String version, String channelId) {
        // The boolean is boxed as a Byte of 1 or 0 for PatchProxy's argument array. A redirected
        // call returns before any field is set, leaving all three at Java defaults.
        if (PatchProxy.isSupport(new Object[]{new Byte(enableDebug ? (byte) 1 : (byte) 0), version, channelId}, this, changeQuickRedirect, 2035365)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enableDebug ? (byte) 1 : (byte) 0), version, channelId}, this, changeQuickRedirect, 2035365);
            return;
        }
        this.enableDebug = enableDebug;
        this.version = version;
        this.channelId = channelId;
    }
}
