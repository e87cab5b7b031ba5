/*
 * Declares device-side detection calls: face and remake detection on an image path, arrival
 * detection for waybills, feature caching, and a synchronous arrival judgement that returns a
 * result list. The detection calls report by callback and take a timeout whose default is "5".
 * cacheFeature's expireTime has a default of "-1".
 */
package com.meituan.banma.csi.service.business;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.FaceDetectResult;
import com.meituan.banma.csi.bean.IoTJudgeResult;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.util.List;

public interface IIoT extends ICsi {
    final String TAG = "IIoT";
    final IIoT sInstance = (IIoT) ServiceUtils.getService(ICsi.class, TAG);


    /**
     * remakeDetect here is an int parameter with a default of "1", separate from the remakeDetect
     * method below. The default timeout is "5".
     */
    @CsiMethod
    void faceDetect(@CsiParam(name = "imgPath") String imgPath , @CsiParam(name = "remakeDetect", defaultValue = "1") int remakeDetect,
                    @CsiParam(name = "timeout", defaultValue = "5") int timeout, @CsiCallBack ResponseCallback<FaceDetectResult> callBack) throws CsiError;

    @CsiMethod
    void remakeDetect(@CsiParam(name = "imgPath") String imgPath, @CsiParam(name = "timeout", defaultValue = "5") int timeout, @CsiCallBack ResponseCallback<Integer> callBack) throws CsiError;
    /**
     * 缓存特征值
     * @param  key 特征key
     * @param  value  特征值
     */
    @CsiMethod
    void cacheFeature(@CsiParam(name = "featureKey") String key , @CsiParam(name = "featureValue") String value, @CsiParam(name = "expireTime",defaultValue = "-1")long expireTime) throws CsiError;

    /**
     * arriveDetect takes waybillIds as a List<String>, while iotArrivePoiJudge takes its
     * waybillIds as a single String.
     */
    @CsiMethod
    void arriveDetect(@CsiParam(name = "waybillIds") List<String> waybillIds,@CsiParam(name = "locationType")  int locationType, @CsiParam(name = "timeout") int timeout, @CsiCallBack ResponseCallback<Integer> callBack) throws CsiError;

    @CsiMethod
    List<IoTJudgeResult> iotArrivePoiJudge(@CsiParam(name = "waybillIds") String waybillIds)  throws CsiError;
}
