/*
 * Supplies the matrix framework's configuration: a fixed app identity, feature flags, the rider's
 * waybill and identity data read from AppStore, the location, the foreground state, logging and
 * network reporting. One WaybillEvent is created in the constructor and refilled in place by
 * getWaybillEvent and getRider, so every caller gets the same object with its fields overwritten.
 * Strategy requests go to the single LightningStrategy created here, whose hit counters therefore
 * last as long as this object. The report overload that takes a callback posts its map to a URL
 * built from TerminatorHttpConfig's API base and passes the parsed code, msg and data to the
 * callback. The integer overload only logs.
 */
package com.meituan.banma.terminator.matrix;

import android.location.Location;
import android.text.TextUtils;

import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.base.log.LogHandler;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.data.WaybillEvent;
import com.meituan.banma.matrix.MatrixConfig;
import com.meituan.banma.matrix.strategy.StrategyClient;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.model.LocationDataBridge;
import com.meituan.banma.terminator.net.TerminatorHttpConfig;
import com.meituan.banma.terminator.net.request.RequestApi;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.msi.MsiValueStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class MatrixImpl implements MatrixConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared holder: each getWaybillEvent or getRider call overwrites its fields and returns this
     * same reference, so an earlier caller still holding it sees the later values.
     */
    public WaybillEvent waybillInfo;
    /**
     * Created once, so getStrategy always returns the instance whose counters track earlier
     * requests.
     */
    public StrategyClient strategy;
    /**
     * Source of the API base URL used by the report overload that takes a callback.
     */
    public TerminatorHttpConfig netHelper;

    public MatrixImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4963415)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4963415);
            return;
        }
        this.waybillInfo = new WaybillEvent();
        // These four fields are also filled here, so the holder has values before the first
        // getWaybillEvent call.
        this.waybillInfo.createTime = NumberParser.parseLong(AppStore.getCreateTime(), 0L);
        this.waybillInfo.tag = AppStore.getTag();
        this.waybillInfo.elapsedTime = NumberParser.parseLong(AppStore.getElapsedTime(), 0L);
        // Concatenating with "" yields a String whatever getRemark returns, and a null remark
        // becomes the text "null".
        this.waybillInfo.remark = AppStore.getRemark() + "";
        this.strategy = new LightningStrategy();
        this.netHelper = new TerminatorHttpConfig();
    }

    @Override
    public int getAppId() {
        return 359;
    }

    @Override
    public String getAppName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14628414)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14628414);
        }
        return "IOT";
    }

    public WaybillEvent getWaybillEvent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16315239)) {
            return (WaybillEvent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16315239);
        }
        // The fields are read again on every call, so changes made in AppStore after construction
        // are picked up.
        this.waybillInfo.createTime = NumberParser.parseLong(AppStore.getCreateTime(), 0L);
        this.waybillInfo.tag = AppStore.getTag();
        this.waybillInfo.elapsedTime = NumberParser.parseLong(AppStore.getElapsedTime(), 0L);
        this.waybillInfo.remark = AppStore.getRemark() + "";
        return this.waybillInfo;
    }

    @Override
    public int getWorkStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4983464)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4983464)).intValue();
        }
        // Working (1) only when the stored "riderWorkingStatus" is exactly the string "1". Any
        // other value, or none, gives 0.
        return TextUtils.equals(MsiValueStore.get("riderWorkingStatus"), "1") ? 1 : 0;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    public boolean isLocalStrategyEnabled() {
        return true;
    }

    public boolean isReportEnabled() {
        return true;
    }

    @Override
    public boolean isTrackingEnabled() {
        // Tracking follows the report flag, so changing isReportEnabled changes both.
        return isReportEnabled();
    }

    @Override
    public boolean isForeground() {
        return CsiInfoHelper.isAppForeground();
    }

    /**
     * 1 in the foreground, 2 in the background (the state the "_inBackground" feature reports).
     */
    @Override
    public int getAppState() {
        return CsiInfoHelper.isAppForeground() ? 1 : 2;
    }

    /**
     * The waybill holder with the signed-in rider's fields, read from AppStore on every call.
     */
    @Override
    public WaybillEvent getRider() {
        // Builds on getWaybillEvent, so the returned object is the shared waybillInfo with
        // identity fields added. id is copied from riderId, so both carry the same parsed value.
        WaybillEvent rider = getWaybillEvent();
        rider.userId = NumberParser.parseLong(AppStore.getUserId(), 0L);
        rider.riderId = NumberParser.parseLong(AppStore.getBmUserId(), 0L);
        rider.id = rider.riderId;
        rider.token = AppStore.getUserToken();
        rider.cityId = (int) AppStore.getUserOrgCityId();
        return rider;
    }

    @Override
    public Location getLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14778320)) {
            return (Location) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14778320);
        }
        // A null from the bridge is passed on as null rather than replaced with a default
        // location.
        LocationInfo locationInfo = LocationDataBridge.getLastLocation();
        if (locationInfo == null) {
            return null;
        }
        return locationInfo.getLocation();
    }

    public int getCsiState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5716211)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5716211)).intValue();
        }
        // 1 when CSI is available and 2 otherwise, the same 1/2 scheme as getAppState.
        return CsiInfoHelper.isCsiAvailable() ? 1 : 2;
    }

    @Override
    public void report(String key, Map<String, Object> map, int value) {
        Object[] objArr = {key, map, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 693126)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 693126);
            return;
        }
        // Only logs the key, the value and the tags as JSON; nothing is sent over the network.
        LogUtils2.log("RpMatrixImpl", (Object) ("monitor key " + key + " value " + value + " tags " + JsonUtils.toJson2(map)));
    }

    @Override
    public StrategyClient getStrategy() {
        return this.strategy;
    }

    @Override
    public LogHandler getLogger() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8291099)) {
            return (LogHandler) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8291099);
        }
        // A new handler is made on each call. The level and message are folded into one log line
        // under the tag with a "MatrixLog_" prefix.
        return new LogHandler() {
            @Override
            public void logMessage(int level, String tag, String message) {
                LogUtils2.log("MatrixLog_" + tag, "level " + level + " message " + message);
            }

            @Override
            public void logThrowable(String tag, Throwable throwable) {
                LogUtils2.log("MatrixLog_" + tag, throwable);
            }
        };
    }

    @Override
    public void report(String path, Map<String, Object> map, MatrixConfig.LogCallback callback) {
        String url;
        Object[] objArr = {path, map, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7418036)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7418036);
            return;
        }
        // Both the base URL and the path must be non-empty. Otherwise the request is skipped, a
        // path error is logged and the callback is never called.
        String baseUrl = this.netHelper.getApiUrl();
        if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(path)) {
            // Join base URL and path with exactly one slash between them
            boolean endsWith = baseUrl.endsWith("/");
            boolean startsWith = path.startsWith("/");
            if (endsWith && startsWith) {
                // Example: base "a/" and path "/b" both carry a slash, so one is dropped, giving
                // "a/b". Base "a" and path "b" get one added, giving "a/b".
                url = baseUrl + path.substring(1);
            } else if (endsWith || startsWith) {
                url = baseUrl + path;
            } else {
                url = baseUrl + "/" + path;
            }
            Logger2.log("Matrix", "request " + url);
            Logger2.log("Matrix", "params " + JsonUtils.toJson2(map));
            // map is dereferenced here, so a null map throws before any request is sent.
            Logger2.log("Matrix", "params: type=" + map.get("type"));
            // The response arrives asynchronously. The callback is reached from handleResponse
            // or onError.
            DefaultNetConfig.getInstance().createService(RequestApi.class).request(url, map).subscribe(new Subscriber() {
                @Override
                public void onNext(Object response) {
                    // Each emitted item is cast to ResponseBody and handled on its own.
                    handleResponse((ResponseBody) response);
                }

                // Completion needs no action, because onNext or onError has already reached the
                // callback.
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Network errors are logged and reported to the callback through onFailure.
                    Logger2.log("Matrix", "request failed");
                    callback.onFailure(-1, String.valueOf(e), "");
                }

                public void handleResponse(ResponseBody responseBody) {
                    // A null body is only logged, and the callback gets neither onSuccess nor
                    // onFailure in this case.
                    if (responseBody == null) {
                        Logger2.error("Matrix", "request failed, responseBody is null");
                        return;
                    }
                    try {
                        // A body that is not a JSON object is logged in the catch below and
                        // reported to the callback through onFailure.
                        JSONObject body = new JSONObject(responseBody.string());
                        // optInt gives 0 when "code" is missing or not numeric, so a body without
                        // a code counts as success. optString gives "" for a missing msg or data.
                        int code = body.optInt("code");
                        String msg = body.optString("msg");
                        String data = body.optString("data");
                        // Example: {"code":0,"msg":"ok","data":"x"} leads to onSuccess(0, "ok",
                        // "x"), while {"code":5} leads to onFailure(5, "", "").
                        if (code == 0) {
                            callback.onSuccess(code, msg, data);
                        } else {
                            callback.onFailure(code, msg, data);
                        }
                    } catch (JSONException e) {
                        Logger2.log("RpMatrixImpl", e);
                        callback.onFailure(-1, e.getMessage(), "");
                    }
                }
            });
            return;
        }
        Logger2.log("Matrix", "request url path error");
    }
}
