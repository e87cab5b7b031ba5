/*
 * Handles a dynamic API route action: it reads a path and body params from the protocol data,
 * sends them as a network request through ApiRequest2, and reports the outcome to the router's
 * JumpCallback. When uiHint is "1" and the current page is a usable BaseActivity, a non-cancelable
 * progress dialog is shown before the request is enqueued and is dismissed in either response
 * callback. On failure with uiHint on, the error message is also logged and toasted. The handler
 * keeps no state between calls, and each call builds a fresh request.
 */
package com.meituan.banma.base.common.ui.route;

import android.app.Activity;
import android.content.Context;

import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.banma.base.common.ui.R;
import com.meituan.banma.base.common.ui.DisplayUtils;
import com.meituan.banma.base.common.ui.PageTracker;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseBanmaRequest;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.ResponseCallback;
import com.meituan.banma.router.banma.DynApiParams;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DynApiHandler<T extends DynApiParams> implements RouteHandler<T> {

    /**
     * Redirect slot consulted by the PatchProxy guards in this class's methods; ApiRequest2 keeps
     * its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<?> getTargetType() {
        // When PatchProxy reports a redirect for this method id, the call is delegated and the
        // body is skipped; the same guard opens the other guarded methods.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1057073)) {
            return (Class)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1057073);
        }
        // Declares DynApiParams as the data type this handler works on.
        return DynApiParams.class;
    }

    @Override
    public void handle(final Context context, final ProtocolDataBean<T> protocolDataBean, final JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[] {context, protocolDataBean, callback}, this, changeQuickRedirect, 9251914)) {
            PatchProxy.accessDispatch(new Object[] {context, protocolDataBean, callback}, this, changeQuickRedirect, 9251914);
            return;
        }
        DynApiParams dynApiParams = protocolDataBean.getData();

        // The activity is captured once, so the dialog shown here is the one dismissed later, even
        // if another page comes to the front before the response arrives.
        final Activity activity = PageTracker.getCurrentActivity();
        // Only the exact string "1" turns on the dialog and error toast; null, "0" or "true" all
        // count as off.
        final boolean isUiHint = "1".equals(dynApiParams.uiHint);
        if (isUiHint && DisplayUtils.isBaseActivityUsable(activity)) {
            ((BaseActivity)activity).showNonCancelableProgress(context.getString(R.string.base_loading_text));
        }

        // The builder calls act on one request in order; addBodyParams keeps the default empty map
        // when params is null or empty.
        new ApiRequest2()
                .setPath(dynApiParams.path)
                .addBodyParams(dynApiParams.params)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseBanmaResponse response) {
                        if (isUiHint && DisplayUtils.isBaseActivityUsable(activity)) {
                            ((BaseActivity)activity).dismissProgressDialog();
                        }
                        // Both outcomes pass the bean's string form back, so the caller can tell
                        // which protocol finished.
                        callback.onSuccess(protocolDataBean.toString());
                    }

                    @Override
                    public void onFailure(BanmaNetError error) {
                        // Without uiHint, the failure is neither shown nor logged here; only the
                        // callback reports it.
                        if (isUiHint) {
                            Logger2.error("BanmaApiHandler", "route access api err: " + error.msg);
                            ToastUtil.showToast(context, error.msg, true);
                            if (DisplayUtils.isBaseActivityUsable(activity)) {
                                ((BaseActivity)activity).dismissProgressDialog();
                            }
                        }
                        // 301 is the single error code this handler reports for any network
                        // failure, whatever its cause.
                        callback.onError(protocolDataBean.toString(), 301);
                    }
                })
                .build()
                .enqueue();
    }

    /**
     * 动态的Api请求类。
     */
    static class ApiRequest2 extends BaseBanmaRequest<BaseBanmaResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Relative API path returned by getPath; it starts empty, and setPath stores the value as
         * given, even null.
         */
        public String path;
        /**
         * Starts as an empty map and is only replaced by a non-empty one, so it is never null.
         */
        public Map<String, String> params;

        public ApiRequest2() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14269279)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14269279);
                return;
            }
            this.path = "";
            this.params = new HashMap<>();
        }

        public ApiRequest2 setPath(String path) {
            this.path = path;
            return this;
        }

        public ApiRequest2 addBodyParams(Map<String, String> params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 7208613)) {
                return (ApiRequest2)PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 7208613);
            }
            if (params != null && params.size() > 0) {
                // The caller's map is kept by reference, so later changes to it show up in the
                // request body.
                this.params = params;
            }
            return this;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public void collectBodyParams(Map<String, Object> bodyParams) {
            if (PatchProxy.isSupport(new Object[]{bodyParams}, this, changeQuickRedirect, 6102695)) {
                PatchProxy.accessDispatch(new Object[]{bodyParams}, this, changeQuickRedirect, 6102695);
                return;
            }
            // Each entry is put into the request's body map, overwriting any existing key; e.g.
            // {a:"1"} over a body holding a:"0" leaves a:"1".
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    bodyParams.put(key, params.get(key));
                }
            }
        }
    }
}
