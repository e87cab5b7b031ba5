package com.meituan.banma.matrix.waybill.data;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Plain holder with no checks. Unset fields stay 0 or null.
 */
public class WaybillEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long createTime;
    public String tag;
    public long elapsedTime;
    public int status;
    public int type;
    public String remark;
    /**
     * The rider's fields, read where this holder is the host's rider (MatrixConfig.getRider).
     */
    public long id;
    public long riderId;
    public long userId;
    public String token;
    public int cityId;
}
