/*
 * Records a group id, the sender's user id and the sender's name, all set through the one
 * constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMAtMeInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long gid;
    public long fromUid;
    public String fromName;

    public IMAtMeInfo(long gid, long fromUid, String fromName) {
        // On a PatchProxy redirect the constructor returns before assigning anything, leaving both
        // ids at 0 and fromName null.
        if (PatchProxy.isSupport(new Object[]{new Long(gid), new Long(fromUid), fromName}, this, changeQuickRedirect, 13876280)) {
            PatchProxy.accessDispatch(new Object[]{new Long(gid), new Long(fromUid), fromName}, this, changeQuickRedirect, 13876280);
            return;
        }
        this.gid = gid;
        this.fromUid = fromUid;
        this.fromName = fromName;
    }
}
