/*
 * Plain bean holding one data string, with no constructor logic.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ClipboardData extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String data;
}
