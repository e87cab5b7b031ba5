/*
 * Declares cross-module utilities: decryption, server-synced time, flow-degrade lookup by key, two
 * reporting channels, offline image upload, a verification flow and toasts. decrypt, the two time
 * getters and isFlowDegrade return their result directly. startYodaVerify answers through a
 * YodaVerifyBean callback. report2ES, report2DaBai, uploadImageOffline and showToast return
 * nothing.
 */
package com.meituan.banma.csi.service.business;

import androidx.annotation.IntDef;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.FlowDegradedConfig;
import com.meituan.banma.csi.bean.YodaVerifyBean;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface IMutualCommon extends ICsi {
    final String TAG = "IMutualCommon";
    /**
     * sInstance is a static final interface field, set when IMutualCommon is first initialized. If
     * the object found under TAG does not implement IMutualCommon, the cast throws and that first
     * access fails with ExceptionInInitializerError.
     */
    final IMutualCommon sInstance = (IMutualCommon) ServiceUtils.getService(ICsi.class, TAG);

    /**
     * EncryptType is both the IntDef annotation and the holder of its only value. Callers
     * therefore write EncryptType.AES, and decrypt's default of "0" selects that value. With
     * SOURCE retention, lint is the only check that an int is one of these values.
     */
    @IntDef({EncryptType.AES})
    @Retention(RetentionPolicy.SOURCE)
    @interface EncryptType {
        // As a member of an annotation type, AES is implicitly public static final. It can
        // therefore be used anywhere as a compile-time constant.
        int AES = 0;
    }

    /**
     * 解密方法
     * @param encryptStr  待解密字符串
     * @param encryptType 解密方式
     * @return
     */
    @CsiMethod
    String decrypt(@CsiParam(name = "encryptStr") String encryptStr , @CsiParam(name = "encryptType",defaultValue = "0") int encryptType) throws CsiError;

    /**
     * 【获取服务端时间】
     * 1，基于系统时间与服务端时间的差值来获取服务端时间
     * 2，外部可根据这个时间与自己的时间做对比得到差值
     */
    @CsiMethod
    long getSyncTimeMillis();

    /**
     * 【获取服务端时间与本地系统时间的差值】{@link #getSyncTimeMillis()}
     * 1，基于系统时间与服务端时间的差值来获取服务端时间
     * 2，外部可根据这个时间与自己的时间做对比得到差值
     */
    @CsiMethod
    long getSyncOffsetMillis();

    /**
     * 【流量保护】
     * 防止因流量请求过大，导致系统崩溃，人为的做流量降级设计
     */
    @CsiMethod
    FlowDegradedConfig isFlowDegrade(@CsiParam(name = "key") String key);

    /**
     * 上报接口（内部ES）
     */
    @CsiMethod
    void report2ES(@CsiParam(name = "type") int type,
                   @CsiParam(name = "code") int code,
                   @CsiParam(name = "time") int time,
                   @CsiParam(name = "queryField1") String queryField1,
                   @CsiParam(name = "queryField2") String queryField2,
                   @CsiParam(name = "queryField3") String queryField3,
                   @CsiParam(name = "message") String message);

    /**
     * 上报接口2
     * @param key 用于报表上区分key的值
     * @param tags description得到json处理好 例如{"step":"$step","status":"$status"|"msg":"$a_b_c"}，
     * @param time 所属的时间点，不是现在发生的时间
     */
    @CsiMethod
    void report2DaBai(@CsiParam(name = "key") String key,
                      @CsiParam(name = "tags") Map<String,Object> tags,
                      @CsiParam(name = "time") long time);

    /**
     *
     * @param images 图片地址,key:图片地址,value:拍摄时间
     * @param uploadImageParams 图片上传参数
     * @param url 上传参数对应的url
     * @param params 其余上传参数
     * @param maxTime 用于判断是否进入进入补偿模式,超出当前时间maxTime，进入补偿模式
     * @param period 允许错误的时间，例如 000000,错误时间可以是3秒，也可以是1分钟，在错误时间内，会保留最大的照片，用于补偿上传
     */
    @CsiMethod
    void uploadImageOffline(@CsiParam(name = "images") Map<String,String> images,
                            @CsiParam(name = "uploadImageParams") Map<String,String> uploadImageParams,
                            @CsiParam(name = "url") String url,
                            @CsiParam(name = "params") Map<String,String> params,
                            @CsiParam(name = "maxTime") long maxTime,
                            @CsiParam(name = "period") long period
    );

    /**
     * requestCode and title are plain Strings. The outcome comes back as a YodaVerifyBean on the
     * callback rather than as a return value, so callers must handle it asynchronously.
     */
    @CsiMethod
    void startYodaVerify(@CsiParam(name = "requestCode") String requestCode,@CsiParam(name = "title") String title, @CsiCallBack ResponseCallback<YodaVerifyBean> callBack);

    /**
     * 泛化显示对应showToast的内容
     * @param title
     * @param duration
     */
    @CsiMethod
    void showToast(@CsiParam(name = "title") String title,
                   @CsiParam(name = "duration") int duration);

}
