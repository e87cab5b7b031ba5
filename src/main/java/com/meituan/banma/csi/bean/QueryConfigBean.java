/*
 * Holds three integer switches and a list of home-page entrances. Each entrance pairs a code with
 * an isDegraded flag set through its constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class QueryConfigBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int zbAssignStrategy;
    public int searchPoiStatus;
    public int zbGradeGrey;

    public List<UserCenterEntranceBean> zbHomePageEntrance;

    /**
     * Declared static, so entrances can be built without an outer QueryConfigBean. There is no
     * no-argument constructor.
     */
    public static class UserCenterEntranceBean extends BaseBean {

        public static ChangeQuickRedirect changeQuickRedirect;

        public int code;
        public int isDegraded;

        public UserCenterEntranceBean(int code, int isDegraded) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), new Integer(isDegraded)}, this, changeQuickRedirect, 16232837)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), new Integer(isDegraded)}, this, changeQuickRedirect, 16232837);
                return;
            }
            this.code = code;
            this.isDegraded = isDegraded;
        }
    }
}
