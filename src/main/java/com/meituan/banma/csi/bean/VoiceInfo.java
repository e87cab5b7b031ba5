/*
 * Wraps one voice file id, given through the constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VoiceInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 语音文件id
     */
    public String soundId;

    public VoiceInfo(String soundId) {
        // On a PatchProxy redirect the constructor returns early and soundId stays null.
        if (PatchProxy.isSupport(new Object[]{soundId}, this, changeQuickRedirect, 13614709)) {
            PatchProxy.accessDispatch(new Object[]{soundId}, this, changeQuickRedirect, 13614709);
            return;
        }
        this.soundId = soundId;
    }
}
