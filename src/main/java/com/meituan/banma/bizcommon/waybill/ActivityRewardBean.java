/*
 * Reward explanation data: a title, a skip target, remark texts and a list of ActivityRewardItem
 * rows.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ActivityRewardBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String activityExplainSkipProtocol;
    public String activityExplainTitle;
    public String activityRemark;
    public String activitySettleRemark;
    public String activitySettleSuppleDesc;
    public List<ActivityRewardItem> itemList;
}
