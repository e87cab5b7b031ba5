/*
 * Award entry with name and money strings plus two int flags; the constants SHOW_TAG and
 * SPLICE_OTHER_INFO_DIFFICULTY are declared alongside them.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ActivityAwardBean extends BaseBean {
    public static final int SHOW_TAG = 0;
    public static final int SPLICE_OTHER_INFO_DIFFICULTY = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String money;
    public String name;
    public int showTag;
    public int spliceOtherInfo;
}
