/*
 * Plain data holders for an exception prompt on a waybill: title, message, code, button text and
 * type, several show flags, a list of action entries and a nested detail object. Every member is a
 * public field set by whoever builds or parses the bean, and the nested classes carry fields only.
 */
package com.meituan.banma.bizcommon.waybill;

import com.alibaba.fastjson.JSONObject;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class AbnormalInfoBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<AbnormalActionBean> actionAos;
    public String exceptionButtonTxt;
    public int exceptionButtonType;
    public int exceptionCode;
    public String exceptionMessage;
    public String exceptionTitle;
    public int showButton;
    public int showCancelButton;
    public int showDisableButton;
    public int showDisableCancelButton;
    public AbnormalDetailBean waybillExceptionInfo;
    public String validateWarning;

    /**
     * One action entry: the button text, an integer action type and a link string.
     */
    public static class AbnormalActionBean extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String auditActionButtonDesc;
        public int auditActionType;
        public String linkData;
    }

    /**
     * Detail block with hint texts, an attention note, a bottom description, a report hint, a long
     * end time and jump data.
     */
    public static class AbnormalDetailBean extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String attention;
        public long dispatchEndTime;
        public String exceptionBottomDesc;
        public String hint;
        public String hintDesc;
        /**
         * jumpData is held as a fastjson JSONObject rather than as a bean class.
         */
        public JSONObject jumpData;
        public String reportHint;
    }

}
