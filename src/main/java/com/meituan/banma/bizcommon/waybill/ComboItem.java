/*
 * A combo entry with a name, content and count, the count kept as a string.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ComboItem extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String comboContent;
    public String comboCount;
    public String comboName;
}
