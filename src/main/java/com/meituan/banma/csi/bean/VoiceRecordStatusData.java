/*
 * Holds a list of VoiceRecordStatusItem entries under voiceStatus; the list starts null and the
 * class has no logic.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class VoiceRecordStatusData extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<VoiceRecordStatusItem> voiceStatus;
}
