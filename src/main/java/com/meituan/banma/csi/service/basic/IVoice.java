/*
 * Declares voice features: one-shot speech-to-text and a start and stop pair, file playback,
 * text-to-speech, wake-up listening by WakeupType, setup and release of the voice record SDK,
 * playback volume, timbre status and deletion, test playback, headphone status, a high-priority
 * task check and stopping a waybill's remind-call voice. Long-running calls report through
 * ResponseCallback, while getters such as getCurrentASRVolume, getVoicePlayVolume,
 * getUsingVoiceTimbre and getHeadPhoneStatus return directly. textToSpeech's needResult is sent
 * under the CSI name shouldFinish and defaults to "true", and the config parameters of playVoice
 * and textToSpeech default to the empty string.
 */
package com.meituan.banma.csi.service.basic;

import android.support.annotation.IntDef;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.SelectedVoiceNameInfo;
import com.meituan.banma.csi.bean.VoiceInfo;
import com.meituan.banma.csi.bean.VoiceRecordStatusItem;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 语音功能相关API
 */
public interface IVoice extends ICsi {

    String TAG = "IVoice";
    /**
     * Resolved once at interface initialization by ICsi.class and the IVoice TAG; a null lookup
     * result leaves it null.
     */
    IVoice sInstance = (IVoice) ServiceUtils.getService(ICsi.class, TAG);

    /**
     * 全局唤醒类型:
     * 常见唤醒
     * 练习唤醒
     */
    @IntDef({
            // The values are written as IVoice.WakeupType because they are declared inside the
            // nested annotation below; WAKEUP_TYPE_COMMON is 0 and WAKEUP_TYPE_TRAIN is 1.
            IVoice.WakeupType.WAKEUP_TYPE_COMMON,
            IVoice.WakeupType.WAKEUP_TYPE_TRAIN
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface WakeupType {

        /**
         * 常见唤醒
         */
        int WAKEUP_TYPE_COMMON = 0;
        /**
         * 练习唤醒
         */
        int WAKEUP_TYPE_TRAIN = 1;
    }

    /**
     * 语音转文字
     */
    @CsiMethod
    void speechToText(@CsiCallBack ResponseCallback<String> callback, @CsiParam(name = "soundType") int soundType);

    /**
     * Paired with stopSpeechToText; unlike speechToText, it takes a sceneToken and a realTimeBlock
     * string rather than a soundType.
     */
    @CsiMethod
    void startSpeechToText(@CsiParam(name = "sceneToken") String sceneToken,
                           @CsiParam(name = "realTimeBlock") String realTimeBlock,
                           @CsiCallBack ResponseCallback<String> callback);

    /**
     * Takes no arguments and has no callback, so the stop itself returns nothing to the caller.
     */
    @CsiMethod
    void stopSpeechToText();

    /**
     * 播放语音
     *
     * @param filePath       音频文件路径
     * @param independent    是否独立播放
     * @param loopPlayback   是否循环播放
     * @param soundType      选择音频类型
     * @param config         可选参数配置，json
     * @param callback       播放完成回调
     */
    @CsiMethod
    void playVoice(@CsiParam(name = "filePath") String filePath,
                   @CsiParam(name = "independent", defaultValue = "false") boolean independent, @CsiParam(name = "loopPlayback", defaultValue = "false") boolean loopPlayback,
                   @CsiParam(name = "soundType") int soundType, @CsiParam(name = "config", defaultValue = "") String config,
                   @CsiCallBack ResponseCallback<VoiceInfo> callback);

    @CsiMethod
    void startWakeupVoice(@CsiParam(name = "type") @IVoice.WakeupType int type) throws CsiError;

    /**
     * Declares no exception, unlike startWakeupVoice for the same type.
     */
    @CsiMethod
    void stopWakeupVoice(@CsiParam(name = "type") @IVoice.WakeupType int type);

    /**
     * Has no arguments and no result; nothing in this signature reports whether setup succeeded.
     */
    @CsiMethod
    void initVoiceRecordSDK();

    /**
     * Counterpart to initVoiceRecordSDK, also with no arguments or result.
     */
    @CsiMethod
    void releaseVoiceRecordSDK();

    /**
     * 获取当前ai音频音量
     */
    @CsiMethod
    int getCurrentASRVolume();

    /**
     * Volume is a plain int with no range declared here; both the setter and getVoicePlayVolume
     * may throw CsiError.
     */
    @CsiMethod
    void setVoicePlayVolume(@CsiParam(name = "volume") int volume) throws CsiError;

    /**
     * Returns the int directly, and may throw CsiError instead of returning.
     */
    @CsiMethod
    int getVoicePlayVolume() throws CsiError;

    /**
     * 停止播放某一个语音资源
     */
    @CsiMethod
    void stopVoice(@CsiParam(name = "soundId") String soundId);

    /**
     * 获取声音状态集合
     */
    @CsiMethod
    void getVoiceTimbreStatus(@CsiParam(name = "voiceIds") String voiceIds, @CsiCallBack ResponseCallback<List<VoiceRecordStatusItem>> callback);

    /**
     * 删除声音
     */
    @CsiMethod
    void deleteSelfVoice(@CsiParam(name = "voiceId") String voiceId, @CsiParam(name = "voiceSecretKey") String voiceSecretKey, @CsiCallBack ResponseCallback<String> callback);

    /**
     * 获取当前播放的音色
     */
    @CsiMethod
    SelectedVoiceNameInfo getUsingVoiceTimbre();

    /**
     * 语音合成接口
     *
     * @param text        文本内容
     * @param config      音频设置
     * @param soundType   音频类型
     */
    @CsiMethod
    void textToSpeech(@CsiParam(name = "text") String text,
                      @CsiParam(name = "config", defaultValue = "") String config,
                      @CsiParam(name = "soundType") int soundType,
                      @CsiParam(name = "shouldFinish", defaultValue = "true") boolean needResult,
                      @CsiCallBack ResponseCallback<Boolean> callback);

    /**
     * 播放试听
     *
     * @param useSelfVoice 是否用自己的声音
     * @param name         声音名称
     * @param testContent  promt语料
     */
    @CsiMethod
    void playVoiceNameTestVoice(@CsiParam(name = "useSelfVoice") boolean useSelfVoice,
                                @CsiParam(name = "voiceName") String name,
                                @CsiParam(name = "testContent") String testContent,
                                @CsiParam(name = "voiceSdkType") int sdkType,
                                @CsiParam(name = "voiceId") String voiceRecordId,
                                @CsiParam(name = "voiceSecretKey") String voiceRecordSecretKey);

    /**
     * 判断当前是否耳机状态
     */
    @CsiMethod
    String getHeadPhoneStatus();

    /**
     * The Java parameter is sysSound, but its CSI name is priority, so callers must send the value
     * under priority; the boolean is returned directly.
     */
    @CsiMethod
    boolean existHighPrioritySpeechTask(@CsiParam(name = "priority") int sysSound);

    /**
     * 停止骑士催单
     */
    @CsiMethod
    void stopRemindCallVoice(@CsiParam(name = "waybillId") String waybillId) throws CsiError;


}
