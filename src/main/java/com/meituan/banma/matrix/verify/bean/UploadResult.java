/*
 * Holds an upload response as an integer code and a msg string, on top of what BaseBean carries.
 */
package com.meituan.banma.matrix.verify.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class UploadResult extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String msg;
}
