/*
 * Records whether the user's own voice is chosen and which voice id is selected.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelectedVoiceNameInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean useSelfVoice;
    public String voiceId;

    public SelectedVoiceNameInfo(boolean useSelfVoice, String voiceId) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to pass through PatchProxy's
        // Object array. On a redirect both fields keep their defaults.
        if (PatchProxy.isSupport(new Object[]{new Byte(useSelfVoice ? (byte) 1 : (byte) 0), voiceId}, this, changeQuickRedirect, 6564524)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useSelfVoice ? (byte) 1 : (byte) 0), voiceId}, this, changeQuickRedirect, 6564524);
            return;
        }
        this.useSelfVoice = useSelfVoice;
        this.voiceId = voiceId;
    }
}
