/*
 * Title and amount of one subsidy, both strings; it also implements Serializable, so it can be
 * written out with Java serialization.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class SubsidyBean extends BaseBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String amount;
    public String title;
}
