package com.meituan.banma.im_bz.business;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.im_bz.ImBzConfig;
import com.meituan.banma.im_bz.common.ImBzWaybillId;
import com.meituan.banma.im_bz.request.base.ImApiRequest;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.support.ImSupportInfo;
import com.meituan.banma.im_bz.request.support.ImSupportInfoRequestParam;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfoRequestParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * IM-BZ 的业务中枢：持有配置（ImBzConfigManager）、接口请求（ImRequestManager）与订单缓存（ImOrderCacheManager），
 * 供会话页、任务链与消息监听读取。The getters keep the config's mapping: getToken is the API base URL, getDeviceId
 * the rider name, getAppVersion the rider phone, getVersionCode the city id.
 */
public class ImBzPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ImBzPresenter INSTANCE = new ImBzPresenter();

    public ImBzConfigManager configManager;
    public ImRequestManager requestManager;
    public ImOrderCacheManager cacheManager = new ImOrderCacheManager();

    public static ImBzPresenter getInstance() {
        return INSTANCE;
    }

    public void init(ImBzConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 4718201)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 4718201);
            return;
        }
        configManager = new ImBzConfigManager(config);
        if (requestManager == null) {
            requestManager = new ImRequestManager();
        }
        if (isEnabled()) {
            requestManager.start();
        }
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4718202)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4718202);
            return;
        }
        if (requestManager != null) {
            requestManager.stop();
            requestManager.release();
        }
        cacheManager.clearAll();
    }

    public boolean isEnabled() {
        return configManager != null && configManager.isEnabled();
    }

    /**
     * 大象连上后刷新权限与启动配置
     */
    public void onImConnected() {
        Logger2.info("ImBzPresenter", "im connected");
        checkAndRefreshApiData();
    }

    public void checkAndRefreshApiData() {
        if (requestManager != null && isEnabled()) {
            requestManager.refresh();
        }
    }

    public String getToken() {
        return configManager == null ? "" : configManager.getApiBaseUrl();
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = configManager == null ? null : configManager.getSwimlaneHeaders();
        return headers == null ? new HashMap<String, String>() : headers;
    }

    public Map<String, String> getParams() {
        Map<String, String> params = configManager == null ? null : configManager.getImParamsAsStrings();
        return params == null ? new HashMap<String, String>() : params;
    }

    public Map<String, Object> getExtras() {
        return new HashMap<>();
    }

    public Short getBizType() {
        return configManager == null ? Short.valueOf((short) 0) : configManager.getAppType();
    }

    public long getUid() {
        return configManager == null ? 0 : configManager.getUserIdAsLong();
    }

    public int getVersionCode() {
        return configManager == null ? 0 : configManager.getCityId();
    }

    public String getAccountName() {
        return configManager == null ? "" : configManager.getUserId();
    }

    public String getDeviceId() {
        return configManager == null ? "" : configManager.getAppKey();
    }

    public String getAppVersion() {
        return configManager == null ? "" : configManager.getDomain();
    }

    public ImPermissionList fetchIMPermissionInfo() {
        return requestManager == null ? null : requestManager.getPermissionList();
    }

    public void requestPermissionApiData() {
        if (requestManager != null) {
            requestManager.refreshPermissionList();
        }
    }

    public ImStartupConfig fetchIMStartupConfig() {
        return requestManager == null ? null : requestManager.getStartupConfig();
    }

    public void requestStartupApiData() {
        if (requestManager != null) {
            requestManager.refreshStartupConfig();
        }
    }

    public ImWaybillInfo.WaybillData fetchWaybillDataFromCache(ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId id) {
        return cacheManager.getWaybillInfo(id);
    }

    public void requestImWaybillInfoWithCallback(ImWaybillInfoRequestParam param, ImApiRequest.Callback2<ImWaybillInfo> callback) {
        if (requestManager != null) {
            requestManager.requestWaybillInfo(param, callback, cacheManager.getWaybillInfoCache());
        }
    }

    public ImSupportInfo fetchImSupportInfoFromCache(String logisticsOrderId) {
        return cacheManager.getSupportInfo(logisticsOrderId);
    }

    public void requestSupportInfoWithCallback(ImSupportInfoRequestParam param, ImApiRequest.Callback2<ImSupportInfo> callback) {
        if (requestManager != null) {
            requestManager.requestSupportInfo(param, callback, cacheManager.getSupportInfoCache());
        }
    }

    public void checkSupportInfoCache(String logisticsOrderId, long chatId, short appId, short channel) {
        cacheManager.cacheSupportInfo(logisticsOrderId, chatId, appId, channel);
    }

    /**
     * 打开订单会话：该运单未读清零（ImOrderCacheManager.addWaybill）
     */
    public void clearOrderChatUnreadCount(ImBzWaybillId waybillId) {
        cacheManager.addWaybill(waybillId);
    }

    /**
     * 该运单订单会话的未读数
     */
    public int getOrderChatUnreadCount(ImBzWaybillId waybillId) {
        return cacheManager.getWaybillFlag(waybillId);
    }

    /**
     * 收到订单会话消息：该运单未读加一（ImOrderCacheManager.removeWaybill）
     */
    public void receiveOrderChatMsg(ImBzWaybillId waybillId) {
        cacheManager.removeWaybill(waybillId);
    }
}
