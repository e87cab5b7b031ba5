/*
 * Declares safety calls. They fetch device security parameters for a bill, action and URL path as
 * a String map, fetch register parameters by type, and report a finished blood-pressure video,
 * whose upload result arrives through a BPUploadResult callback.
 */
package com.meituan.banma.csi.service.business;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.BPUploadResult;
import com.meituan.banma.csi.bean.RegisterParams;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.util.Map;

public interface ISafety  extends ICsi {
    final String TAG = "ISafety";
    /**
     * sInstance is set once, when ISafety is first initialized, so every call through it reaches
     * that same object.
     */
    final ISafety sInstance = (ISafety) ServiceUtils.getService(ICsi.class, TAG);


    @CsiMethod
    Map<String, String> getDeviceSecurityParams(@CsiParam(name = "billId") String billId, @CsiParam(name = "action") String action,
                                                @CsiParam(name = "urlPath") String ur) throws CsiError;

    @CsiMethod
    RegisterParams getRegisterParams(@CsiParam(name = "type") int type) throws CsiError;

    /**
     * type and uploadWay are plain ints whose allowed values are named only in the inline notes,
     * with no IntDef to check them. startTime and endTime are longs.
     */
    @CsiMethod
    void bloodPressureVideoFinish(@CsiParam(name = "type") int type,/*AlarmControl.ALARM_BLOOD_PRESSURE_START_AM/ALARM_BLOOD_PRESSURE_START_PM */
                                  @CsiParam(name = "uploadWay") int uploadWay,/*BloodPrUploadRequest.REQUEST_PERIOD_LONG/REQUEST_PERIOD_SHORT */
                                  @CsiParam(name = "localPath") String localPath, @CsiParam(name = "startTime") long startTime,
                                  @CsiParam(name = "endTime") long endTime, @CsiCallBack ResponseCallback<BPUploadResult> ur);

}
