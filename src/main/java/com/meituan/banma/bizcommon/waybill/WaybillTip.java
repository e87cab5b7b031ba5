/*
 * Holds one tip's content text, background colour and an int order, with no behaviour of its own.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class WaybillTip extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String backgroundColor;
    public String content;
    public int order;
}
