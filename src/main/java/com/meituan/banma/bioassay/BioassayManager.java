/*
 * Process-wide holder for a single DetectCallback, plus a summary string and a tag read from
 * static SharedKeys fields. The singleton keeps the callback until clearCallback or another
 * setCallback replaces it.
 */
package com.meituan.banma.bioassay;

import com.meituan.banma.bioassay.bean.BioassayDetectResult;
import com.meituan.banma.bioassay.bean.SharedKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BioassayManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built at class initialization; being public and not final, it can be reassigned, and
     * getInstance returns whatever it holds at that moment.
     */
    public static BioassayManager instance = new BioassayManager();
    /**
     * setCallback overwrites any earlier callback without notice.
     */
    public DetectCallback callback;

    public interface DetectCallback {
        void onDetectResult(BioassayDetectResult bioassayDetectResult);

        void onFrameData(String imageBase64, byte[] sign, int actType);

        void onDetectFailed(BioassayDetectResult bioassayDetectResult);
    }

    public static BioassayManager getInstance() {
        return instance;
    }

    public void setCallback(DetectCallback detectCallback) {
        this.callback = detectCallback;
    }

    public DetectCallback getCallback() {
        return this.callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    public String getConfigSummary() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BioassayManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6365190)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6365190);
        }
        // Gives "frontFace:" + keyOne + ",blinkEye:" + keyTwo + ",openMouth:" + keyThree, for
        // example "frontFace:a,blinkEye:b,openMouth:c" for values a, b and c.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("frontFace:");
        stringBuilder.append(SharedKeys.keyOne);
        stringBuilder.append(",blinkEye:");
        stringBuilder.append(SharedKeys.keyTwo);
        stringBuilder.append(",openMouth:");
        stringBuilder.append(SharedKeys.keyThree);
        return stringBuilder.toString();
    }

    public String getDetectTag() {
        return SharedKeys.keyFour;
    }
}
