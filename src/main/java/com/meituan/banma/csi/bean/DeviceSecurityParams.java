/*
 * Plain carrier for an app key, an access key and two further string values, with no logic; all
 * fields start null.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class DeviceSecurityParams extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String appKey;
    public String accessKey;

    public String mtse;
    public String yrsf;
}
