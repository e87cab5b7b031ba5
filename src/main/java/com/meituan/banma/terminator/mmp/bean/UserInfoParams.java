/*
 * Bean carrying the rider's user id, city id, avatar URL, IM switch flag, name, phone and app
 * version string.
 */
package com.meituan.banma.terminator.mmp.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.mmp.main.d;
import com.meituan.robust.ChangeQuickRedirect;

public class UserInfoParams extends BaseBean implements d {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bmUserId;
    public long cityId;
    public String headPortraitUrl;
    public int imSwitch;
    public String riderName;
    public String riderPhone;
    public String torchAppVersion;
}
