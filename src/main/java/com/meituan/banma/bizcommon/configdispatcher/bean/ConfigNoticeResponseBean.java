/*
 * Holds one change notice parsed from a broadcast. ConfigTask.handleNotice reads all four fields:
 * type and version, update (0 stores the version, 1 schedules applying it) and delay in seconds.
 */
package com.meituan.banma.bizcommon.configdispatcher.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigNoticeResponseBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int delay;
    public int type;
    public int update;
    public long version;

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5813690)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5813690);
        }
        // Fields print in the order type, version, update, delay, for example
        // ConfigNoticeResponseBean{type=2, version=7, update=1, delay=3}.
        return "ConfigNoticeResponseBean{type=" + this.type + ", version=" + this.version + ", update=" + this.update + ", delay=" + this.delay + '}';
    }
}
