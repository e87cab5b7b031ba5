/*
 * A tag with content text, a frame color string and a double placeHolder value.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ChildTag extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String content;
    public String frameColor;
    public double placeHolder;
}
