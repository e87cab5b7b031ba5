/*
 * Booking person phone data: a plain number, an encrypted form, and int flags for phone
 * protection, for display and for encryption degrade.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class BookingPersonInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int bookingPersonPhoneEncDegrade;
    public String bookingPersonPhoneNumber;
    public String encryptBookingPersonPhone;
    public int isOpenBookingPersonPhoneProtect;
    public int isShowBookingPersonPhone;
}
