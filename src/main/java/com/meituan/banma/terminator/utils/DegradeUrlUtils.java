/*
 * Builds the URL of a degrade page from a base URL, the fixed path app/mmpDegrade/index, and the
 * bundle id and target path as query parameters. buildMmpDegradeUrl gets its base from getBaseUrl.
 * In debuggable builds that base can be overridden through DataBoardCore; otherwise it is fixed.
 * Both methods first let PatchProxy handle the call.
 */
package com.meituan.banma.terminator.utils;

import android.net.Uri;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public class DegradeUrlUtils {
    /**
     * Both methods pass this static field to PatchProxy, each with its own numeric id. When
     * PatchProxy reports support, its dispatched result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @NotNull
    public static String buildMmpDegradeUrl(String bundleId, String targetPath) {
        Object[] args = { bundleId, targetPath };
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3772024)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 3772024);
        }

        // 拼接路径：baseUrl + app/mmpDegrade/index + 查询参数 bundleId/targetPath
        return Uri.parse(getBaseUrl() + "app/mmpDegrade/index")
                .buildUpon()
                .appendQueryParameter("bundleId", bundleId)
                .appendQueryParameter("targetPath", targetPath)
                .build()
                .toString();
    }

    public static String getBaseUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3014246)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 3014246);
        }
        // Only debuggable builds read the H5_BASE_URL setting, and they fall back to the same
        // default; other builds always use the default.
        return AppUtils.isDebuggable(AppContext.getContext())
                ? DataBoardCore.getInstance().getString(
                "H5_BASE_URL", "https://delivery.example/")
                : "https://delivery.example/";
    }
}
