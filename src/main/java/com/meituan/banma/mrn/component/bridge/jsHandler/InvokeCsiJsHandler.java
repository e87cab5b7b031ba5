/*
 * Handler for banma.invokeCSI. It parses the call's params into a CsiRequest, sets the request's
 * from field, sends the request through CsiServiceHelper and returns the string response as the
 * success data.
 */
package com.meituan.banma.mrn.component.bridge.jsHandler;

import android.support.annotation.Nullable;

import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiRequest;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.banma.mrn.component.bridge.callback.KnbCallback;

import org.json.JSONObject;

/**
 * 通过Knb调用csi接口
 */
public class InvokeCsiJsHandler extends BmBaseJsHandler {

    public static final String KEY = "banma.invokeCSI";

    @Override
    public String getSignature() {
        return "R15KtMvwMTdi495vkLhpFKjxJ7Zm7KvtKP7R4KGhZMFE5UQwbxSHdOvxjgEc/ZKMZD3HpiorO9LqC6lu5SuzYg==";
    }

    @Override
    public void execute() {
        final KnbCallback callback = new KnbCallback(this);
        try {
            JSONObject params = getParamJSONObject();
            CsiRequest request = null;
            String from = "knb";
            if (params != null) {
                request = CommonUtils.parseCsiRequest(params.toString());
                // from defaults to knb and is replaced by params.env when that key is present. For
                // example, {"env":"mrn"} yields from = mrn.
                from = params.optString("env", from);
            }
            // When params are absent or parsing yields null, from is not set and a null request is
            // still passed to sendStringRequest.
            if (request != null) {
                request.from = from;
            }
            CsiServiceHelper.sendStringRequest(request, new ResponseCallback<String>() {
                @Override
                public void onSuccess(@Nullable String data) {
                    callback.sendSuccess(data);
                }

                @Override
                public void onFailure(CsiError error) {

                }
            });
        } catch (Exception e) {
            // This catch only sees exceptions thrown synchronously while parsing or sending; they
            // are answered with -100.
            callback.sendError(-100, "通用错误");
        }
    }
}
