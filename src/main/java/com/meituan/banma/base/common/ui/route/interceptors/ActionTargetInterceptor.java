/*
 * Checks that a route action's path is allowed for its numeric action type. Action types 2, 3, 4,
 * 5, 6 and 8 each map to a list of allowed paths, and checkPathAllowed answers the
 * InterceptorCallback with onContinue when the path is listed or onFailure(404) otherwise; any
 * other type continues without a check. The lists are public, static and mutable, so code
 * elsewhere can add paths and change what passes for every instance.
 */
package com.meituan.banma.base.common.ui.route.interceptors;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.router.base.protocol.InterceptorCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.protocol.ProtocolInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class ActionTargetInterceptor implements ProtocolInterceptor {

    /**
     * Redirect slot consulted by the PatchProxy guards in this interceptor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each list starts with the one path of the same name; e.g. an action of type 2 passes only
     * with path "h5" unless more entries are added.
     */
    public static ArrayList<String> h5Paths = new ArrayList<>(Arrays.asList("h5"));
    public static ArrayList<String> dialogPaths = new ArrayList<>(Arrays.asList("dialog"));
    public static ArrayList<String> toastPaths = new ArrayList<>(Arrays.asList("toast"));
    public static ArrayList<String> floatPaths = new ArrayList<>(Arrays.asList("float"));
    public static ArrayList<String> notificationPaths = new ArrayList<>(Arrays.asList("notification"));
    public static ArrayList<String> apiPaths = new ArrayList<>(Arrays.asList("api"));

    @Override
    public void intercept(int actionType, ProtocolDataBean<Map<String, String>> actionDataBean,
                          final InterceptorCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionType), actionDataBean, callback}, this, changeQuickRedirect, 6233213)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionType), actionDataBean, callback}, this, changeQuickRedirect, 6233213);
            return;
        }
        Logger2.debug("ActionTargetInterceptor", "checking protocol " + actionDataBean.toString());
        String path = actionDataBean.getPath();
        // Type 7 is not listed, so it falls to the default branch and is not checked here.
        switch (actionType) {
            case 2:
                checkPathAllowed(h5Paths, path, callback);
                break;

            case 3:
                checkPathAllowed(dialogPaths, path, callback);
                break;

            case 4:
                checkPathAllowed(toastPaths, path, callback);
                break;

            case 5:
                checkPathAllowed(floatPaths, path, callback);
                break;

            case 6:
                checkPathAllowed(notificationPaths, path, callback);
                break;

            case 8:
                checkPathAllowed(apiPaths, path, callback);
                break;

            default:
                // 非特殊类型，忽略检查
                callback.onContinue();
                break;
        }
    }

    /**
     * Matching uses List.contains, so the path must equal an entry exactly, case included; a null
     * path matches nothing unless null has been added.
     */
    private void checkPathAllowed(ArrayList<String> validPaths, String path, InterceptorCallback callback) {
        if (PatchProxy.isSupport(new Object[]{validPaths, path, callback}, this, changeQuickRedirect, 5020181)) {
            PatchProxy.accessDispatch(new Object[]{validPaths, path, callback}, this, changeQuickRedirect, 5020181);
            return;
        }
        if (validPaths.contains(path)) {
            callback.onContinue();
        } else {
            callback.onFailure(404);
        }
    }
}
