/*
 * Adapts a deprecated BaseBanmaRequest to NetRequest: execute sends it through CompatibleRetrofit,
 * then turns the raw reply into a response or a BanmaNetError. Every outcome is first dispatched
 * globally through BanmaNetManager and is then passed to the request's callback, if there is one.
 * The request's traceId is stamped onto each response and error before dispatch.
 */
package com.meituan.banma.base.net.engine;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.antiReptile.AntiReptileHandler;
import com.meituan.banma.base.net.compatible.CompatibleRetrofit;
import com.meituan.banma.base.net.compatible.RequestCallback;
import com.meituan.banma.base.net.engine.convert.GsonResponseBodyConverter;
import com.meituan.banma.base.net.monitor.NetExceptionMonitor;
import com.meituan.banma.base.net.utils.JsonUtils;
import com.meituan.banma.router.base.BanmaRouter;
import com.sankuai.meituan.mtnetwork.request.NetRequest;

/**
 * 新接口不再继续使用！！！
 */
@Deprecated
public class LegacyNetRequest implements NetRequest {

  public BaseBanmaRequest params;

  public LegacyNetRequest(BaseBanmaRequest params) {
    this.params = params;
  }

  @Override
  public void execute() {
    // The boolean encryption flag is sent as 1 or 0, and the fifth argument is always an empty
    // string.
    CompatibleRetrofit.getInstance().request(
        params.httpMethod, params.url, params.headers, params.pathParams, "",
        params.isEncrypted() ? 1 : 0, params.shouldRetry(), new RequestCallback() {

      @Override
      public void onSuccess(String result) {
        // The callback is read when the reply arrives, not when the request is sent.
        ResponseCallback callback = params.getCallback();

        JsonObject jsonObject = JsonUtils.parseObject(result);
        // The reply counts as unparseable when it is not a JSON object or lacks a primitive
        // "code". In that case the failure is reported to NetExceptionMonitor, and the early
        // return also skips the action routing below.
        if (jsonObject == null || !jsonObject.has("code")
            || !jsonObject.get("code").isJsonPrimitive()) {
          BanmaNetError error = BanmaNetError.getParseError();
          error.traceId = params.traceId;
          BanmaNetManager.dispatchError(error);
          NetExceptionMonitor.reportJsonException(params.getPath(), 0, "", result);
          if (callback != null) {
            callback.onFailure(error);
          }
          return;
        }
        // A response class that does not extend BaseBanmaResponse is ignored, which keeps the cast
        // below valid.
        Class target = BaseBanmaResponse.class;
        if (params.responseClass != null
            && BaseBanmaResponse.class.isAssignableFrom(params.responseClass)) {
          target = params.responseClass;
        }

        // The code is taken from the raw JSON, so it is known even when the typed parse below
        // fails.
        int code = jsonObject.get("code").getAsInt();

        BaseBanmaResponse response = (BaseBanmaResponse) GsonResponseBodyConverter.parseJsonOrRecover(params.getPath(),
            result, target);

        // Success here means code 0, not CODE_SUCCESS (200).
        if (code == 0) {
          if (response == null) {
            // A reply whose code is 0 but whose typed parse fails becomes a parse error. Unlike
            // the earlier branch, this case is not reported to NetExceptionMonitor.
            BanmaNetError error = BanmaNetError.getParseError();
            error.traceId = params.traceId;
            BanmaNetManager.dispatchError(error);
            if (callback != null) {
              callback.onFailure(error);
            }
          } else {
            // The request's traceId overwrites any trace id parsed from the body.
            response.traceId = params.traceId;
            BanmaNetManager.dispatchResponse(response);
            if (callback != null) {
              callback.onSuccess(response);
            }
          }
        } else {
          if (response != null) {
            // The anti-crawler handler sees only replies that parsed into a response.
            AntiReptileHandler.handleResponse(response);
          }

          String tip = "";
          // A missing or JSON-null msg leaves the tip empty. For example,
          // {"code":608,"msg":"busy"} becomes an error of TYPE_API with code 608 and msg "busy",
          // not TYPE_FREQUENCY.
          if (jsonObject.has("msg") && !jsonObject.get("msg").isJsonNull()) {
            tip = jsonObject.get("msg").getAsString();
          }
          BanmaNetError error = new BanmaNetError(code, tip);
          error.traceId = params.traceId;
          BanmaNetManager.dispatchError(error);
          if (callback != null) {
            callback.onFailure(error);
          }
        }

        // This runs after either branch, whatever the code, whenever a parsed response carries a
        // non-empty action.
        if (response != null && !TextUtils.isEmpty(response.getAction())) {
          BanmaRouter.jump(response.getAction());
        }
      }

      @Override
      public void onError(BanmaNetError error) {
        // The trace id is written onto the error object that was passed in, which changes that
        // object itself.
        error.traceId = params.traceId;
        BanmaNetManager.dispatchError(error);

        ResponseCallback callback = params.getCallback();
        if (callback == null) {
          return;
        }
        callback.onFailure(error);
      }
    });
  }
}
