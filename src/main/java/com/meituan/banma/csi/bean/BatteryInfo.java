/*
 * Plain bean with an int level and a charging flag, and no constructor logic.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class BatteryInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int level;
    public boolean isCharging;
}
