/*
 * Meets the IIm interface with bodies that do no work. getImUnreadCount answers 0 for any waybill,
 * getVoiceIntercomInfo returns null, and the other methods return without using their arguments.
 * None of them invokes a ResponseCallback, so callers of getAtMeInfoList or sendImMessage receive
 * no reply, and none throws the declared CsiError.
 */
package com.meituan.banma.terminator.csi;

import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.IMAtMeInfo;
import com.meituan.banma.csi.bean.IntercomInfo;
import com.meituan.banma.csi.service.business.IIm;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.List;

public class ImImpl implements IIm {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void clearImCache(int flag) {
    }

    @Override
    public void getAtMeInfoList(ResponseCallback<List<IMAtMeInfo>> responseCallback) {
    }

    @Override
    public int getImUnreadCount(String waybillId) throws CsiError {
        return 0;
    }

    @Override
    public IntercomInfo getVoiceIntercomInfo() {
        return null;
    }

    @Override
    public void openIMGroupSession(int chatFormat, long chatId) throws CsiError {
    }

    @Override
    public void sendImMessage(String waybillId, int type, HashMap<String, Object> content, HashMap<String, Object> extension, String successMsg, String failMsg, boolean showToast, ResponseCallback responseCallback) {
    }
}
