package com.meituan.banma.bizcommon.waybill;

import com.alibaba.fastjson.JSONObject;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class AbnormalReport extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int abnormalCode;
    public String abnormalTitle;
    public String hintDesc;
    /**
     * jumpData is held as a fastjson JSONObject, not as a bean.
     */
    public JSONObject jumpData;
}
