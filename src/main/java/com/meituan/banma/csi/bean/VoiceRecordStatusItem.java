/*
 * Plain data holder for a voice id, an integer status and two integer text counts, with no
 * behavior of its own.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class VoiceRecordStatusItem extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int hadRecordTextNum;
    public int status;
    public int totalRecordTextNum;
    public String voiceId;
}
