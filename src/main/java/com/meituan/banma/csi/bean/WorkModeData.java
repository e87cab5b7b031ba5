/*
 * Holds four integer mode values; nothing here restricts their ranges, so any int may arrive.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class WorkModeData extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int assignMode;
    public int cityWindDispatchMode;
    public int cityWindMode;
    public int workMode;
}
