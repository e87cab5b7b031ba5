/*
 * Declares instant-messaging calls tied to waybills or group chats. They cover sending a typed
 * message with free-form content maps, reading an unread count, clearing cache, and opening a
 * group session. They also cover fetching at-me entries through a callback and reading voice
 * intercom info.
 */
package com.meituan.banma.csi.service.business;

import androidx.annotation.IntDef;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.IMAtMeInfo;
import com.meituan.banma.csi.bean.IntercomInfo;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

public interface IIm extends ICsi {
    final String TAG = "IIm";
    final IIm sInstance = (IIm) ServiceUtils.getService(ICsi.class, TAG);
    /**
     * The message type codes are 1 to 3. Because MessageType has SOURCE retention, only lint
     * limits sendImMessage's type parameter to these.
     */
    final int TEXT = 1;
    final int IMAGE = 2;
    final int LOCATION = 3;


    @IntDef({TEXT, IMAGE, LOCATION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }

    /**
     * content and extension are HashMap<String, Object>, so any set of keys and values passes the
     * signature. The default for showToast is the string "true". The callback is a raw
     * ResponseCallback, so it names no result type.
     */
    @CsiMethod
    void sendImMessage(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "messageType") @MessageType int type,
                       @CsiParam(name = "content") HashMap<String, Object> content, @CsiParam(name = "extension") HashMap<String, Object> extension,
                       @CsiParam(name = "successMsg") String successMsg, @CsiParam(name = "failMsg") String failMsg,
                       @CsiParam(name = "showToast", defaultValue = "true") boolean showToast, @CsiCallBack ResponseCallback callBack);

    @CsiMethod
    int getImUnreadCount(@CsiParam(name = "waybillId") String waybillId) throws CsiError;

    @CsiMethod
    void clearImCache(@CsiParam(name = "flag") int flag);

    /**
     * chatId is a long, whereas the waybill-based methods here identify a chat by a String
     * waybillId.
     */
    @CsiMethod
    void openIMGroupSession(@CsiParam(name = "chatFormat") int chatFormat, @CsiParam(name = "chatId") long chatId) throws CsiError;

    @CsiMethod
    void getAtMeInfoList(@CsiCallBack ResponseCallback<List<IMAtMeInfo>> callBack);

    @CsiMethod
    IntercomInfo getVoiceIntercomInfo();
}
