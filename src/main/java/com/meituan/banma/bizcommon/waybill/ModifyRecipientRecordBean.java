/*
 * Bean recording a change to a waybill's recipient: the old phone and address, each beside an
 * encrypted or hidden form, where the change came from, when an exception was reported, and an
 * operation status.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ModifyRecipientRecordBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int MODIFY_SOURCE_UNKNOW = 0;
    public static final int MODIFY_SOURCE_R = 1;
    public static final int MODIFY_SOURCE_C = 2;
    /**
     * A value for operationStatus, kept apart from the MODIFY_SOURCE values that modifySource
     * holds.
     */
    public static final int OPERATION_STATUS_STOP = 99;

    // 收件人电话
    public String encryptOldRecipientPhone;
    public String oldRecipientPhone;
    // 收件人地址
    public String hideOldRecipientAddress;
    public String oldRecipientAddress;
    // 修改来源 0未知 1R 2C
    public int modifySource;
    // 异常上报时间
    public int reportExceptionTime;
    // 操作状态
    public int operationStatus;
}
