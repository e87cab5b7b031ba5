/*
 * Declares rider account state: login and logout, token and id getters, and work status with a
 * change event. It also covers auth status, city, an auto-online switch and resident-place
 * settings. Work and auth states are int codes grouped by SOURCE-retention IntDefs, so lint checks
 * them but any int still compiles.
 */
package com.meituan.banma.csi.service.business;

import androidx.annotation.IntDef;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.ResidentSettingData;
import com.meituan.banma.csi.bean.RiderAuthBean;
import com.meituan.banma.csi.bean.WorkModeData;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户变更通知
 */
public interface IUser extends ICsi {
    final String TAG = "IUser";
    final IUser sInstance = (IUser) ServiceUtils.getService(ICsi.class, TAG);

    /**
     * 工作状态发生变更通知
     *
     * @see IUser#updateWorkStatus(int, int) 工作状态使用此方法进行更新
     */
    String EVENT_WORK_STATUS_CHANGE = "onWorkStatusChange";

    /**
     * WorkStatus covers 0 to 2, including BUSY. updateWorkStatus and getWorkStatus both use a
     * plain int with no WorkStatus annotation.
     */
    final int WORK_STATUS_CLOSE = 0; //收工
    final int WORK_STATUS_OPEN = 1; //开工
    final int WORK_STATUS_BUSY = 2; //忙碌

    @IntDef({WORK_STATUS_CLOSE, WORK_STATUS_OPEN, WORK_STATUS_BUSY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WorkStatus {
    }

    /**
     * AUTH_STATUS_UNKNOWN is -1, which keeps 0 to 2 for real auth states. getAuthStatus returns a
     * plain int without the AuthStatus annotation.
     */
    final int AUTH_STATUS_UNKNOWN = -1;
    final int AUTH_STATUS_WAITING = 0; //待提交
    final int AUTH_STATUS_PASS = 1; //已通过
    final int AUTH_STATUS_FAIL = 2; //未通过

    @IntDef({AUTH_STATUS_UNKNOWN, AUTH_STATUS_WAITING, AUTH_STATUS_PASS, AUTH_STATUS_FAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AuthStatus {
    }

    @CsiMethod
    boolean isLogin();

    String getUserToken();

    String getMtId();

    @CsiMethod
    void logout(@CsiParam(name = "from") int from);

    //网约车相关
    @CsiMethod
    WorkModeData getWorkModeData();

    /**
     * 该方法会发出EVENT_WORK_STATUS_CHANGE通知
     * {@link #EVENT_WORK_STATUS_CHANGE}
     *
     * @param status          0-收工 1-开工
     * @param confirmProtocol 0-忽略花式协议弹窗 1-不忽略
     */
    @CsiMethod
    void updateWorkStatus(@CsiParam(name = "status") int status, @CsiParam(name = "confirmProtocol") int confirmProtocol) throws CsiError;

    @CsiMethod
    boolean isPureNewRider();

    @CsiMethod
    int getAuthStatus();

    @CsiMethod
    RiderAuthBean getRiderAuth();

    @CsiMethod
    String getRiderId();

    /**
     * 0 - 收工 1- 开工
     */
    @CsiMethod
    int getWorkStatus();

    /**
     * City id and city name have separate getters and setters. Nothing in these signatures ties
     * the two values together.
     */
    @CsiMethod
    int getCityId();

    @CsiMethod
    String getCityName();

    @CsiMethod
    void setCityId(@CsiParam(name = "cityId") int cityId);

    @CsiMethod
    void setCityName(@CsiParam(name = "cityName") String cityName);

    /**
     * The callback is a raw ResponseCallback, so it names no result type.
     */
    @CsiMethod
    void updateAutoOnlineSwitch(@CsiParam(name = "autoOnline") boolean autoOnline, @CsiCallBack ResponseCallback callBack);

    @CsiMethod
    int canShowCabinetScan();

    //常驻点相关
    @CsiMethod
    ResidentSettingData getResidentData();

    /**
     * The radius is set on its own. The resident place name, latitude and longitude are set
     * together through setResidentData, with the coordinates as doubles.
     */
    @CsiMethod
    void setResidentRadius(@CsiParam(name = "residentRadius") int radius);

    @CsiMethod
    void setResidentData(@CsiParam(name = "residentPlaceName") String residentPlaceName,
                         @CsiParam(name = "residentPlaceLat") double residentPlaceLat,
                         @CsiParam(name = "residentPlaceLng") double residentPlaceLng);
}
