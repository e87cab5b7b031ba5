/*
 * Acts as a pass-through screen for route URIs: it reads the intent's data URI, parses it into a
 * ProtocolBean, and hands that to BanmaRouter.jump as JSON. A dynamic-flow target is replaced by
 * the protocol registered under its flowid before the jump. Each failure is reported with a
 * numeric code through the router's exception handler, and the activity finishes itself on every
 * path so it does not stay on screen.
 */
package com.meituan.banma.base.common.ui.route;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.protocol.ProtocolBean;
import com.meituan.banma.router.base.util.RouterUriUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 路由跳转中转页。用于解析配送路由URI。
 */
public class RouterDispatchActivity extends BaseActivity {
    /**
     * Redirect slot consulted by the PatchProxy guards in this activity.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15810143)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15810143);
            return;
        }
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // A missing URI, or one with no query string, has nothing to route, so the page closes
        // without reporting an error.
        if (uri == null || TextUtils.isEmpty(uri.getQuery())) {
            finish();
            return;
        }
        dispatchUri(uri);
    }

    /**
     * Parses the route URI and jumps to its target; the activity is finished in every case.
     */
    private void dispatchUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, 5925205)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, 5925205);
            return;
        }

        try {
            // Logs the URI before parsing, so it is recorded even when a later step throws.
            Logger2.error("RouterDispatchActivity", "uri:" + uri);
            ProtocolBean protocolBean = RouterUriUtil.parseUri(uri);
            if (protocolBean == null) {
                // Code 702 marks a URI that parseUri could not turn into a protocol.
                reportError(702, "uri:" + uri);
                ToastUtils.showToast("找不到目标页面");
                finish();
                return;
            }
            String originalTarget = protocolBean.getTarget();
            // Only the part after the last slash is compared; e.g. "banma/module_dyn_flow" gives
            // "module_dyn_flow", and a target with no slash is kept whole because lastIndexOf
            // returns -1.
            String target = originalTarget.substring(originalTarget.lastIndexOf("/") + 1);
            int type = protocolBean.getPageType();
            HashMap<String, String> originParams = RouterUriUtil.getQueryParams(uri);
            // Page type 7 with this target means the real destination is looked up by flow id
            // instead of taken from the URI.
            if ("module_dyn_flow".equals(target) && type == 7)
            {
                // The flowid comes from the filtered query params; a missing key passes null to
                // getFlowProtocol.
                String defaultFlowId = RouterUriUtil.filterParams(originParams).get("flowid");
                if (BanmaRouter.getRouterHelper() == null || BanmaRouter.getRouterHelper().getFlowProtocol(defaultFlowId) == null) {
                    // Code 704 covers both a missing router helper and an unknown flow id.
                    reportError(704, "uri:" + uri);
                    ToastUtils.showToast("找不到目标页面");
                    finish();
                    return;
                }
                // getFlowProtocol is called again here for the id already checked to return
                // non-null.
                protocolBean = BanmaRouter.getRouterHelper().getFlowProtocol(defaultFlowId);
            }
            BanmaRouter.jump(RouterUriUtil.toJson3(protocolBean));
        } catch (Exception e) {
            // Any exception while parsing or jumping is logged with the URI and reported as 701
            // with its stack trace.
            Logger2.error("RouterDispatchActivity", new IllegalArgumentException("跳转失败。url=" + uri, e));
            reportError(701, "uri:" + uri + "\nexception:" + Log.getStackTraceString(e));
        } finally {
            // Runs after success, early return and exception alike, which keeps this page from
            // staying open.
            finish();
        }
    }

    /**
     * Forwards a code and message to the router's exception handler with an empty third argument;
     * when no handler is registered, the error is dropped.
     */
    private void reportError(int errorCode, String message) {
        if (PatchProxy.isSupport(new Object[]{errorCode, message},
                this, changeQuickRedirect, 4080375)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, message},
                    this, changeQuickRedirect, 4080375);
            return;
        }
        if (BanmaRouter.getExceptionHandler() != null) {
            BanmaRouter.getExceptionHandler().handle(this, errorCode, "", message);
        }
    }
}
