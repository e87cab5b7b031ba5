/*
 * Plain bean holding one tempFilePath string, with no constructor logic.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class CompressImageData extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String tempFilePath;
}
