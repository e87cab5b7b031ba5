/*
 * Holds a verification code and how strictly it is checked: verificationCodeValidateType is 0 for
 * none, 1 for weak and 2 for forced verification.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class RiderWorkDetailExtension extends BaseBean {
    public static final int FORCE_VERIFY = 2;
    public static final int NOT_VERIFY = 0;
    public static final int WEAK_VERIFY = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String verificationCode;
    public int verificationCodeValidateType;
}
