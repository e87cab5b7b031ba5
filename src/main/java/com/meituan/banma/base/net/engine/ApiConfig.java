/*
 * Holds the per-app settings the network engine reads for each request: the host, keys, timeout,
 * login state and how common and signed parameters are filled in. Subclasses must implement the
 * abstract members; every other member has a default they may override. getApiUrl picks between
 * the subclass host and a backup host according to the shared BackupChannelModel singleton.
 * addHeaders and addParams both fill a map with common parameters first, then signed ones.
 */
package com.meituan.banma.base.net.engine;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.net.antiReptile.ActivityProvider;
import com.meituan.banma.base.net.antiReptile.AntiReptileListener;
import com.meituan.banma.base.net.backup.BackupChannelModel;
import com.meituan.banma.base.net.backup.BackupHostProvider;
import com.meituan.banma.base.net.time.TimeSyncListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ApiConfig {
  //接口不要加接口开头的
  public static final List<String> API_PATHS = new ArrayList<>();

  static {
    // Each entry is a path that starts with a slash. ArrayList keeps insertion order and does not
    // reject duplicates, and because the list is public and mutable, other code can append to it
    // after this static block runs.
    API_PATHS.add("/waybill/getWaybillRouteV3");
    API_PATHS.add("/lbs/coordinate/uploadDispatchExceptionalInfo");
    API_PATHS.add("/batteryExchange/queryPaymentPackageInfo");
    API_PATHS.add("/batteryExchange/nearbyStation");
    API_PATHS.add("/batteryExchange/validatePreScan");
    API_PATHS.add("/batteryExchange/supplierList");
    API_PATHS.add("/wap/relay/openDoorToken");
    API_PATHS.add("/wap/qrcode/action");
    API_PATHS.add("/rider/saveRecruitInfo");
    API_PATHS.add("/wap/invite/saveRecruitClue");
    API_PATHS.add("/rider/getCityByRecruitType");
    API_PATHS.add("/wap/recruit/signup");
    API_PATHS.add("/wap/invite/applyCrowdAct");
    API_PATHS.add("/rookie/getSiteCheckList");
    API_PATHS.add("/rookie/siteCheck");
    API_PATHS.add("/rider/verifyCityByLocation");
    API_PATHS.add("/wap/rider/getRegisterOrgInfoByLocation");
    API_PATHS.add("/iot/iotDataReport");
    API_PATHS.add("/wap/rider/sign");
    API_PATHS.add("/wap/weather/reportRealWeather");
    API_PATHS.add("/wap/meeting/createLepaoMeeting");
    API_PATHS.add("/wap/im/reportRiderLocation");
    API_PATHS.add("/rider/getHotspotForZb");
    API_PATHS.add("/waybill/waiting4ZbVisitor");
    API_PATHS.add("/waybill/grabWaybill");
    API_PATHS.add("/waybill/delivered/call");
    API_PATHS.add("/waybill/isOpenZB");
    API_PATHS.add("/waybill/systemArrivePoi4Zb");
    API_PATHS.add("/waybill/uploadPoiRevision");
    API_PATHS.add("/waybill/planRiderTask4Zb");
    API_PATHS.add("/waybill/uploadCustomerRevision");
    API_PATHS.add("/voice/getPathPlan");
    API_PATHS.add("/waybill/systemArrivePoi4Zs");
    API_PATHS.add("/waybill/acceptTransferWaybill");
    API_PATHS.add("/report/autoReportException");
    API_PATHS.add("/waybill/grabWaybillAssembleGroup");
    API_PATHS.add("/rider/getDeliveryAreaData");
    API_PATHS.add("/waybill/getWaybillRoute");
    API_PATHS.add("/waybill/cancelWaybill");
    API_PATHS.add("/waybill/cancelConfirm");
    API_PATHS.add("/waybill/hotSpotMap");
    API_PATHS.add("/report/preReportForMessage");
    API_PATHS.add("/report/privacyContactExceptionWaybill");
    API_PATHS.add("/waybill/getWaybillRouteV2");
    API_PATHS.add("/waybill/returnMealAndCancel");
    API_PATHS.add("/report/mealSlowException");
    API_PATHS.add("/waybill/reportAndTransferWaybill4Zb");
    API_PATHS.add("/waybill/checkTransferWaybill4Zb");
    API_PATHS.add("/report/reportAbnormalScene");
    API_PATHS.add("/report/getReportEvidenceList");
    API_PATHS.add("/report/getProblemList");
    API_PATHS.add("/waybill/returnWaybill");
    API_PATHS.add("/waybill/afterDesignateGroupAuto");
    API_PATHS.add("/waybill/afterDesignateAuto");
    API_PATHS.add("/waybill/confirmCancelWaybill");
    API_PATHS.add("/waybill/confirmTransferExceptionWaybill");
    API_PATHS.add("/rider/reportLocation");
    API_PATHS.add("/rider/recommendCityList");
    API_PATHS.add("/waybill/waiting4Homebrew");
    API_PATHS.add("/waybill/waitingPage4Zb");
    API_PATHS.add("/waybill/searchNearbyPoi");
    API_PATHS.add("/waybill/searchPoiByIds");
    API_PATHS.add("/waybill/planRiderTask");
    API_PATHS.add("/waybill/taskMap4Zb");
    API_PATHS.add("/waybill/grabWaybill4Homebrew");
    API_PATHS.add("/waybill/grabWaybillGroup");
    API_PATHS.add("/waybill/confirmWaybillGroup");
    API_PATHS.add("/waybill/confirmWaybill4ZB");
    API_PATHS.add("/waybill/refuseWaybill4ZB");
    API_PATHS.add("/waybill/refuseWaybillGroup4ZB");
    API_PATHS.add("/voice/waybill/confirmGrabWaybillByVoice");
    API_PATHS.add("/waybill/updateWaybillByVoice");
    API_PATHS.add("/voice/waybill/updateWaybill4ZB");
    API_PATHS.add("/waybill/riderArrivePoi");
    API_PATHS.add("/waybill/riderArrivePoiBatch");
    API_PATHS.add("/waybill/riderArrivePoi4Zb");
    API_PATHS.add("/waybill/riderArrivePoiBatchForZb");
    API_PATHS.add("/waybill/fetchWaybill");
    API_PATHS.add("/waybill/fetchWaybill4Zb");
    API_PATHS.add("/waybill/deliveredWaybill");
    API_PATHS.add("/waybill/deliveredForZb");
    API_PATHS.add("/waybill/preTransferWaybill4Zb");
    API_PATHS.add("/waybill/transferWaybill4Zb");
    API_PATHS.add("/waybill/answerTransferWaybill4Zb");
    API_PATHS.add("/waybill/getTransferStatus4Zb");
    API_PATHS.add("/waybill/endTransferWaybill4Zb");
    API_PATHS.add("/waybill/approveReschedule");
    API_PATHS.add("/waybill/refuseReschedule");
    API_PATHS.add("/waybill/detailForZb");
    API_PATHS.add("/waybill/groupDetail");
    API_PATHS.add("/waybill/getZBProblems");
    API_PATHS.add("/wap/mentorship/doMeet");
    API_PATHS.add("/batteryExchange/submitPaymentOrder");
    API_PATHS.add("/waybill/detailForZbLite");
    API_PATHS.add("/waybill/detail4HomebrewLite");
    API_PATHS.add("/waybill/postProcess");
    API_PATHS.add("/waybill/getEndGuideInfo");
    API_PATHS.add("/deliverywaybill/getTaskByScanCode");
    API_PATHS.add("/client/queryFilterMenu");
  }

  /**
   * 需要加密
   */
  public abstract boolean isEncrypted();

  /**
   * 是否开启debug支持，对应服务器环境是stage还是production
   */
  public abstract boolean isDebug();

  /**
   * 是否需要签名
   */
  public boolean needsSign() {
    // Defaults to true, so requests are signed unless a subclass overrides this to return false.
    return true;
  }

  /**
   * 调用方的链接跳转实现
   */
  public ResponseListener getRouter() {
    // The default is null, so any caller must handle a config that supplies no router.
    return null;
  }


  /**
   * 路由时配置
   */
  public abstract int getAppType();

  public abstract int getEnvironment();

  public abstract String getAppKey();

  public abstract String getAppSecret();

  /**
   * 不同aty提供不同的host
   */
  public abstract String getHost();

  /**
   * 获取链接，原因是备用域名可能存在
   */
  public String getApiUrl() {
    // The backup check runs on every call, so switching the backup channel on or off takes effect
    // with the next URL lookup and needs no restart.
    String url;
    // While the backup channel is off, the result is whatever the subclass host returns.
    if (!BackupChannelModel.getInstance().isUseBackupChannel()) {
      url = getHost();
      return url;
    }
    // While the backup channel is on, getHost is not consulted at all, and the provider's host is
    // used instead.
    return BackupHostProvider.getBackupHost();
  }

  /**
   * 超时时间
   */
  public abstract int getTimeout();

  /**
   * 是否允许超时重试，超时环境下可能执行多次请求
   */
  public abstract boolean isRetryable();

  /**
   * userAgent
   */
  public abstract String getUserAgent();

  /**
   * 是否已登录，登录环境下需传入登录态参数
   */
  public abstract boolean isLoggedIn();

  /**
   * 添加签名参数，服务器将根据这些参数进行签名校验
   */
  public abstract void addSignedParams(Map<String, String> params, String sign);

  /**
   * 添加非签名参数，服务器不做签名校验；每次请求都会作为公共参数携带发送
   */
  public abstract void addCommonParams(Map<String, String> params);

  /**
   * 时间获取
   */
  public abstract TimeSyncListener getTimeSource();

  /**
   * 反爬虫配置
   */
  public ActivityProvider getAntiReptileConfig() {
    // Null by default, meaning no anti-crawler configuration is supplied.
    return null;
  }

  /**
   * Also null unless a subclass overrides it.
   */
  public AntiReptileListener getBackupConfig() {
    return null;
  }

  // The members below were added to the engine after this class's other members; each one is read
  // by BanmaNetManager, the net configs or other parts, and has a default so that a config written
  // against the older API (TerminatorHttpConfig) still works.

  /**
   * Time sync channel of TimeManager.createTimeSync: -1 off, 1 SNTP, anything else the server.
   */
  public int getInitialTimeSyncConfig() {
    // Returns 0, which falls into the "anything else" case of the rule above.
    return 0;
  }

  /**
   * Defaults to 0 unless a subclass overrides it.
   */
  public int getTimeSyncConfig() {
    return 0;
  }

  /**
   * Defaults to 0 unless a subclass overrides it.
   */
  public int getTimeSyncChannel() {
    return 0;
  }

  /**
   * HTTP DNS is off unless a subclass returns true.
   */
  public boolean isHttpDnsEnabled() {
    return false;
  }

  /**
   * DNS monitoring is off by default.
   */
  public boolean isDnsMonitorEnabled() {
    return false;
  }

  /**
   * Typed as Object and null by default, so a reader must check for null and cast the result
   * itself.
   */
  public Object getHttpDnsConfig() {
    return null;
  }

  /**
   * No token is supplied by default.
   */
  public String getPikeToken() {
    return null;
  }

  public int getAppId() {
    // Reads the static field on each call rather than caching it, so a later assignment to
    // AppConstants.appId is seen here.
    return AppConstants.appId;
  }

  public String getUnionId() {
    // Reads the static field on each call, like getAppId.
    return AppConstants.unionid;
  }

  public int getCatPageId() {
    // Defaults to 0.
    return 0;
  }

  /**
   * Share of requests whose connectivity is checked first, in percent.
   */
  public int getNetworkCheckPercent() {
    // A default of 100 means every request has its connectivity checked first.
    return 100;
  }

  public boolean isBackupChannelEnabled() {
    // The backup channel is disabled by default.
    return false;
  }

  public boolean isCipControlEnabled() {
    // Enabled by default; a subclass must return false to turn it off.
    return true;
  }

  public boolean isTunnelEnabled() {
    // Enabled by default, like getCipControlEnabled.
    return true;
  }

  /**
   * Common and signed params together, as the web and RN bridges hand them to their pages.
   */
  public void addParams(Map<String, String> params, String path) {
    // Common parameters are added first. If both methods write the same key through Map.put, the
    // signed value replaces the common one.
    addCommonParams(params);
    // The path is passed in the position of the sign argument of addSignedParams.
    addSignedParams(params, path);
  }

  /**
   * Headers a request to url carries: the same common and signed values.
   */
  public void addHeaders(Map<String, String> headers, String url) {
    // The headers map receives exactly the entries the parameters would get, with the URL standing
    // in for the path.
    addParams(headers, url);
  }
}
