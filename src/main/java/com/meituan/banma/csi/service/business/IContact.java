/*
 * Declares contact operations around privacy phone numbers for a waybill. They cover a synchronous
 * cached lookup, an asynchronous fetch that answers through a String callback, clearing a binding,
 * and placing or recording a call number. The AXB constants pick which network a lookup targets,
 * and the recipient constants name who a notice is sent to.
 */
package com.meituan.banma.csi.service.business;

import androidx.annotation.IntDef;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IContact extends ICsi {
    final String TAG = "IContact";
    final IContact sInstance = (IContact) ServiceUtils.getService(ICsi.class, TAG);

    /**
     * AXB1 and AXB2 are the only values AxbType allows. Both getPrivacyPhoneCache and
     * getPrivacyPhone take them through their axbType parameter.
     */
    final int AXB1 = 0; //对应AXB1
    final int AXB2 = 1; //对应AXB2

    /**
     * With SOURCE retention this IntDef is seen only by lint at build time. At run time any int
     * can still be passed where AxbType is declared.
     */
    @IntDef({AXB1, AXB2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AxbType {
    }

    /**
     * The recipient codes run from 1 to 7 with no zero, so 0 is not a valid EventType value.
     */
    final int RECIPIENT_REAL = 1;    //对应NoticeConstants.NOTICE_RECIPIENT_REAL
    final int RECIPIENT_AXB = 2;     //对应NoticeConstants.NOTICE_RECIPIENT_AXB
    final int RECIPIENT_AX = 3;      //对应NoticeConstants.NOTICE_RECIPIENT_AX
    final int RECIPIENT_AXB2 = 4;    //对应AX B2
    final int BUYER = 5;             //对应NoticeConstants.NOTICE_RECIPIENT_BUYER
    final int SENDER = 6;            //对应NoticeConstants.NOTICE_RECIPIENT_SENDER
    final int IM = 7;                //对应NoticeConstants.NOTICE_RECIPIENT_IM

    /**
     * EventType groups all seven recipient codes, so lint can check an int against exactly this
     * set.
     */
    @IntDef({RECIPIENT_REAL, RECIPIENT_AXB, RECIPIENT_AX, RECIPIENT_AXB2, BUYER, SENDER, IM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }


    /**
     * 该方法仅限配送事件使用（可能是timer，也可能是别的），相当于直接到AXB那里查找缓存的虚拟号码。
     *
     * @param waybillId 订单id
     * @param realPhone 需要查询的号码
     * @param axbType   0表示AXB1即旧A网，1表示AXB2即新A网
     * @return
     */
    String getPrivacyPhoneCache(String waybillId,
                                String realPhone,
                                @AxbType int axbType) throws CsiError;

    /**
     * 通过AXB拿到隐私号
     */
    @CsiMethod
    void getPrivacyPhone(@CsiParam(name = "waybillId") String waybillId,
                         @CsiParam(name = "realPhone") String realPhone,
                         @CsiParam(name = "useCache") boolean useCache,
                         @CsiParam(name = "backUpPhone") String backUpPhone,
                         @CsiParam(name = "checkUserCallPhone") boolean checkUserCallPhone,
                         @CsiParam(name = "axbType") @AxbType int axbType,
                         @CsiParam(name = "needDecryptForRealPhone", defaultValue = "false") boolean needDecryptForRealPhone,
                         @CsiParam(name = "needDecryptForBackupPhone", defaultValue = "false") boolean needDecryptForBackupPhone,
                         @CsiCallBack ResponseCallback<String> callBack);

    /**
     * 删除绑定的AXB
     *
     * @param waybillId
     */
    @CsiMethod
    void clearPrivacyPhone(@CsiParam(name = "waybillId") String waybillId);

    /**
     * callPhone declares CsiError, while setCallingNumber and getCallingNumber do not.
     */
    @CsiMethod
    void callPhone(@CsiParam(name = "phoneNumber") String number) throws CsiError;

    /**
     * setCallingNumber uses the same phoneNumber parameter name as callPhone but declares no
     * checked error.
     */
    @CsiMethod
    void setCallingNumber(@CsiParam(name = "phoneNumber") String number);

    @CsiMethod
    String getCallingNumber();
}
