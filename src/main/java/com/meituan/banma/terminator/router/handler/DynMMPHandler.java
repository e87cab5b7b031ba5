/*
 * Opens a mini program page from a route whose payload is a string map. It initializes the MMP
 * environment on demand. If the environment is still not ready, it falls back to an H5 degrade
 * page built from the map's appId and targetPath. Otherwise each map entry is copied as a string
 * extra into an Intent for BMMMPBaseActivity, and any exception in this flow is logged and
 * reported to the callback with code 400.
 */
package com.meituan.banma.terminator.router.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;
import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.mmp.MmpInitializer;
import com.meituan.banma.terminator.router.BMMMPBaseActivity;
import com.meituan.banma.terminator.utils.DegradeUrlUtils;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;

public class DynMMPHandler<T extends Map<String, String>> implements RouteHandler<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<?> getTargetType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11279416)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11279416);
        }
        return Map.class;
    }

    @Override
    public void handle(Context context, ProtocolDataBean<T> protocolDataBean, JumpCallback jumpCallback) {
        Object[] objArr = {context, protocolDataBean, jumpCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7034747)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7034747);
            return;
        }
        try {
            Map map = (Map) protocolDataBean.getData();
            // Initialization is tried only when an application context exists, and MmpInitializer
            // receives the Application object.
            if (!MMPEnvHelper.isInited() && AppContext.getContext() != null) {
                Logger2.info("DynMMPHandler", "mmp init");
                MmpInitializer.init(AppContext.getApplication());
            }
            // The state is checked again rather than trusting the init call: without a context the
            // init was skipped, and the outcome is read from MMPEnvHelper. When the environment is
            // still not ready, the page cannot open here and the degrade page is used.
            if (!MMPEnvHelper.isInited()) {
                Logger2.info("DynMMPHandler", "init fail, mmp env info is null, jump to back url");
                openH5Fallback(map);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, BMMMPBaseActivity.class);
            // Each entry becomes a string extra under its own key, so the target activity sees the
            // route parameters unchanged. A non-string value would throw ClassCastException and
            // end in the catch block.
            for (String key : (Set<String>) map.keySet()) {
                intent.putExtra(key, (String) map.get(key));
            }
            // An Activity can start the page in its own task and apply the push-down transition. A
            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or Android refuses to start the
            // activity.
            if (context instanceof Activity) {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.mtrouter_push_down_in, R.anim.mtrouter_push_down_out);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Logger2.debug("DynMMPHandler", "跳转协议执行失败：" + e.getMessage() + "\n协议内容：" + protocolDataBean.getTarget());
            jumpCallback.onError(e.getMessage(), 400);
        }
    }

    // Opens the degrade H5 page of the mini program instead
    private void openH5Fallback(Map<String, String> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15962350)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15962350);
        } else {
            // A missing appId or targetPath is passed on as null; DegradeUrlUtils decides how that
            // shapes the URL.
            final String buildMmpDegradeUrl = DegradeUrlUtils.buildMmpDegradeUrl(map.get("appId"), map.get("targetPath"));
            BanmaRouter.jumpWithParams("h5", new android.support.v4.util.ArrayMap<String, String>() {
                {
                    // Uri.encode escapes characters such as ?, & and =, so the whole degrade URL
                    // travels as a single parameter value.
                    put("url", Uri.encode(buildMmpDegradeUrl));
                    put("innerLink", "1");
                }
            });
        }
    }
}
