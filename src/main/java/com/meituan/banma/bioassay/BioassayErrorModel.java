/*
 * Turns liveness-check error codes into user-facing tip events, with at most one tip per 3000
 * units of TimeManager.currentTime(). onAction checks how long it has been since the last tip,
 * then showErrorMessage reduces the code to a table key with normalizeCode. It looks up the text
 * in the static errorMessages table and posts an ErrorMsgEvent through the inherited postEvent.
 * lastActionTime belongs to each instance, so separate models throttle independently.
 */
package com.meituan.banma.bioassay;

import android.util.SparseArray;

import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.bioassay.bean.ActionBean;
import com.meituan.banma.bioassay.event.BioassayEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BioassayErrorModel extends BaseEventPoster {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all instances and filled once by the static block with keys 1 to 6. A key with no
     * entry makes get return null, and that null is passed into the event as the message.
     */
    public static SparseArray<String> errorMessages = new SparseArray<>();
    public long lastActionTime;

    public void onAction(ActionBean action, int errorCode) {
        Object[] objArr = new Object[]{action, new Integer(errorCode)};
        // Every method here first asks PatchProxy whether a redirect is registered for it; if so,
        // the call goes through accessDispatch and the body below does not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6804193)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6804193);
        } else if (TimeManager.currentTime() - this.lastActionTime >= 3000) {
            this.lastActionTime = TimeManager.currentTime();
            showErrorMessage(action, errorCode);
        }
    }

    private void showErrorMessage(ActionBean action, int errorCode) {
        Object[] objArr = new Object[]{action, new Integer(errorCode)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8349695)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8349695);
            return;
        }
        errorCode = normalizeCode(errorCode);
        postEvent(new BioassayEvent.ErrorMsgEvent(errorCode, errorMessages.get(errorCode)));
    }

    private int normalizeCode(int errorCode) {
        Object[] objArr = new Object[]{new Integer(errorCode)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11350753)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11350753)).intValue();
        }
        // Example: -305 gives 3 and 250 gives 2, because integer division drops the remainder. 100
        // and -5 come back unchanged, and -5 then finds no message in the table.
        if (Math.abs(errorCode) > 100) {
            return Math.abs(errorCode) / 100;
        }
        return errorCode;
    }

    static {
        errorMessages.append(1, "请确保光线充足，勿反光、逆光");
        errorMessages.append(2, "请在原地拍摄，勿骑行、走动");
        errorMessages.append(3, "请完整露出五官，勿戴墨镜、头盔等遮挡物");
        errorMessages.append(4, "请调整手机到合适距离，将脸部放入人行轮廓中");
        errorMessages.append(5, "请将脸部放在屏幕正中间");
        errorMessages.append(6, "请将脸部正对屏幕，勿俯拍、仰拍、转头");
    }
}
