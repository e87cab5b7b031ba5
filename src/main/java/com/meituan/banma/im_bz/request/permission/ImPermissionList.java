/*
 * Plain data model for the IM permission list that PermissionInfoRequest parses from cached JSON
 * with JsonUtils.fromJson. Each Permission pairs a channel number with three AreaPermission sets,
 * one in each of the administrator, moderator and participant fields. Each AreaPermission spreads
 * Function lists across four area fields.
 */
package com.meituan.banma.im_bz.request.permission;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ImPermissionList extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<Permission> permissionList;
    public static class Permission extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int channel;
        public AreaPermission administrator;
        public AreaPermission moderator;
        public AreaPermission participant;
    }
    public static class AreaPermission extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<Function> chatCommonArea;
        public List<Function> msgHandleArea;
        public List<Function> sendArea;
        public List<Function> extendArea;
    }
    /**
     * Function carries a code, a list of msgType ints, an int threshold and a color string.
     */
    public static class Function extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int code;
        public List<Integer> msgType;
        public int threshold;
        public String color;
    }
}
