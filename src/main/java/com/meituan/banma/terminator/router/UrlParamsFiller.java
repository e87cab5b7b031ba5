/*
 * Rewrites a holder's extras as soon as it is constructed. It supplies a default fallback URL,
 * folds the other extras into targetPath as query parameters, then writes the bundle back.
 */
package com.meituan.banma.terminator.router;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.banma.terminator.utils.DegradeUrlUtils;

public class UrlParamsFiller {
    public static final String PARAM_APPID = "appId";
    public ExtrasHolder host;

    public UrlParamsFiller(ExtrasHolder holder) {
        host = holder;
        // Filling happens in the constructor, so creating the object is enough, and each new
        // instance appends the parameters again.
        fillTargetUrl();
    }

    private void fillTargetUrl() {
        Bundle bundle = host.getExtras2();
        if (bundle == null) {
            // With no extras there is nothing to fill, and setExtras is not called.
            return;
        }
        if (!bundle.containsKey("fallbackUrl")) {
            // 当前页面打不开时的降级地址 fallback url
            bundle.putString("fallbackUrl", DegradeUrlUtils.getBaseUrl());
        }
        // 获取targetPath中的深层次协议
        String targetPath = bundle.getString("targetPath");
        if (!TextUtils.isEmpty(targetPath)) {
            Uri.Builder builder = Uri.parse(targetPath).buildUpon();
            // For example, targetPath /index with appId=a and id=5 gives
            // /index?id=5&fallbackUrl=u. The fallbackUrl is included because it was added above,
            // and the order follows keySet iteration.
            for (String key : bundle.keySet()) {
                if (!PARAM_APPID.equals(key) && !"targetPath".equals(key)) {
                    builder.appendQueryParameter(key, bundle.getString(key));
                }
            }
            bundle.remove("targetPath");
            bundle.putString("targetPath", builder.build().toString());
        }
        host.setExtras(bundle);
    }

    public interface ExtrasHolder {
        /**
         * 获取extras参数，Bundle中包含业务相关的参数
         *
         * @return 带有业务参数的bundle，
         */
        @Nullable
        Bundle getExtras2();

        /**
         * 修改extras2内部的参数
         *
         * @param bundle 带有业务参数的bundle
         */
        void setExtras(Bundle bundle);
    }
}
