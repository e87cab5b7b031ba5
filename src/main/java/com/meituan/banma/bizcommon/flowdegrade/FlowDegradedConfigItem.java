/*
 * One flow-degrade entry. getDegradation matches flowFrom exactly and returns this degradeMsg for
 * the first match.
 */
package com.meituan.banma.bizcommon.flowdegrade;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class FlowDegradedConfigItem extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String degradeMsg;
    public String flowFrom;
}
