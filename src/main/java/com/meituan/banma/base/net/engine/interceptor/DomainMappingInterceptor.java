/*
 * Rewrites the host of outgoing requests while the backup channel is switched on. The request path
 * is compared against each configured domain mapping, and a match swaps the URL's authority for
 * that mapping's gateway domain before the request moves down the chain. When the backup channel
 * is off, the mapping list is null, or no mapping matches, the request passes through untouched.
 * trimSlashes cleans the configured domain so that a value wrapped in one leading or trailing
 * slash is still usable as an authority.
 */
package com.meituan.banma.base.net.engine.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.backup.BackupChannelConfig;
import com.meituan.banma.base.net.backup.BackupChannelModel;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.ArrayList;

// 备用通道开启时，将命中映射的请求域名替换为备用通道域名
public class DomainMappingInterceptor implements Interceptor {
    /**
     * Static and shared by all instances; it is passed to each PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        // When PatchProxy reports a replacement for this method, its dispatched result is returned
        // and the body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 6693310)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect,
                    6693310);
        }
        Request request = chain.request();
        if (BackupChannelModel.getInstance().isUseBackupChannel()) {
            String originUrl = request.url();
            String urlPath = UrlUtils.trimSlashes(UrlUtils.getPath(originUrl));
            ArrayList<BackupChannelConfig.DomainMapping> domainMappings = BackupChannelModel.getInstance().getDomainMappings();
            if (domainMappings != null) {
                // The loop does not stop at the first hit, and each match rebuilds from originUrl
                // rather than from the already rewritten request, so when several mappings list
                // the same path the last one in the list decides the host.
                for (BackupChannelConfig.DomainMapping domainMapping : domainMappings) {
                    String mgwDomain = trimSlashes(domainMapping.mgwDomain);
                    if (!TextUtils.isEmpty(mgwDomain)
                            && domainMapping.urls != null
                            && domainMapping.urls.contains(urlPath)) {
                        // encodedAuthority replaces only the authority part (host, port, any user
                        // info); scheme, path, query and fragment of originUrl are kept as they
                        // were.
                        String targetUrl = Uri.parse(originUrl).buildUpon().encodedAuthority(mgwDomain).build().toString();
                        request = request.newBuilder().url(targetUrl).build();
                        Logger2.info("BM-BackupChannelDomainMapping", "url: " + originUrl + " -> " + targetUrl);
                    }
                }
            }
        }
        return chain.proceed(request);
    }

    private String trimSlashes(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 8521289)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 8521289);
        }
        // Null and empty both yield an empty string, which the caller's isEmpty check then treats
        // as an unusable mapping.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Only one slash is removed at each end, so a value starting with two slashes keeps one.
        if (value.startsWith("/")) {
            value = value.substring(1);
        }
        if (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }

        return value;
    }
}
