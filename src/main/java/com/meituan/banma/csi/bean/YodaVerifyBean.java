/*
 * Carries a request code and a response code as strings, without behavior or validation.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class YodaVerifyBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String requestCode;
    public String responseCode;
}
