package com.meituan.banma.terminator.csi;

import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.IMAtMeInfo;
import com.meituan.banma.csi.bean.IntercomInfo;
import com.meituan.banma.csi.service.business.IIm;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.List;

/**
 * Every call here does nothing. Callbacks are never invoked, counts are 0, and intercom info is
 * null.
 */
public class ImImpl implements IIm {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void clearImCache(int i2) {
    }

    @Override
    public void getAtMeInfoList(ResponseCallback<List<IMAtMeInfo>> responseCallback) {
    }

    @Override
    public int getImUnreadCount(String str) throws CsiError {
        return 0;
    }

    @Override
    public IntercomInfo getVoiceIntercomInfo() {
        return null;
    }

    /**
     * Returns without opening a session or throwing CsiError.
     */
    @Override
    public void openIMGroupSession(int i2, long j2) throws CsiError {
    }

    @Override
    public void sendImMessage(String str, int i2, HashMap<String, Object> hashMap, HashMap<String, Object> hashMap2, String str2, String str3, boolean z, ResponseCallback responseCallback) {
    }
}
