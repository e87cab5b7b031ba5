/*
 * Route handler that turns a map of string parameters into a path query and re-enters the router
 * with it. handle passes the map through buildTargetUrl, which uses the "pagename" entry as the
 * target and appends every other entry, then hands the string and the same callback to
 * BanmaRouter.jumpByPath.
 */
package com.meituan.banma.router.base.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MapParamHandler<T extends Map<String, String>> implements RouteHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<?> getTargetType() {
        // Reports the raw Map class, so any map payload is accepted regardless of its value types.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10283142) ? (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10283142) : Map.class;
    }

    @Override
    public void handle(Context activity, ProtocolDataBean<T> customerBean, JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, customerBean, callback}, this, changeQuickRedirect, 10358524)) {
            PatchProxy.accessDispatch(new Object[]{activity, customerBean, callback}, this, changeQuickRedirect, 10358524);
            return;
        }
        // An empty string is passed on when the map is null, empty or lacks a usable pagename.
        BanmaRouter.jumpByPath(buildTargetUrl((Map) customerBean.getData()), callback);
    }

    /**
     * Builds "target=pagename&key=value..." from the map, skipping the "pagename" entry itself.
     */
    private String buildTargetUrl(Map<String, String> paramMap) {
        if (PatchProxy.isSupport(new Object[]{paramMap}, this, changeQuickRedirect, 14421653)) {
            return (String) PatchProxy.accessDispatch(new Object[]{paramMap}, this, changeQuickRedirect, 14421653);
        }
        if (paramMap == null || paramMap.size() == 0) {
            return "";
        }
        String targetPage = paramMap.get("pagename");
        // A null or empty pagename also yields "", even if other parameters are present.
        if (TextUtils.isEmpty(targetPage)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Example: {pagename=order, id=5} gives "target=order&id=5".
        sb.append("target=" + targetPage);
        // Pairs follow the map's iteration order and are appended as-is, without encoding.
        for (Map.Entry<String, String> enter : paramMap.entrySet()) {
            if (!"pagename".equals(enter.getKey())) {
                sb.append("&");
                sb.append(enter.getKey());
                sb.append("=");
                // A null value is appended as the text "null" by StringBuilder.
                sb.append(enter.getValue());
            }
        }
        return sb.toString();
    }
}
