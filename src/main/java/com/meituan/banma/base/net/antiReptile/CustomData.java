/*
 * Response payload part whose requestCode, when non-empty with code 406, triggers verification.
 */
package com.meituan.banma.base.net.antiReptile;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class CustomData extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String requestCode;
}
