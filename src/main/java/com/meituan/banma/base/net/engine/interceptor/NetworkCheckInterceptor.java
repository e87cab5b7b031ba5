/*
 * Stops requests from going out when the device reports no network connection, throwing a
 * NetMessageException with a localized message instead of calling the next interceptor. Whether a
 * given request is checked at all is decided per call by shouldCheckNetwork from a configured
 * percentage, drawing from one shared static Random. Both methods first ask PatchProxy whether to
 * dispatch elsewhere and, if so, return that result without running their own body.
 */
package com.meituan.banma.base.net.engine.interceptor;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.NetworkUtils;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.engine.exception.NetMessageException;
import com.meituan.banma.base.net.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Random;

public class NetworkCheckInterceptor implements Interceptor {
    public static String TAG = "NetworkCheckInterceptor";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Random random = new Random();

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Object[] os = {chain};
        ChangeQuickRedirect changeQuickRedirect = NetworkCheckInterceptor.changeQuickRedirect;
        // When PatchProxy reports support, the dispatched result replaces the whole check, so
        // nothing below runs.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7379194)) {
            return (RawResponse) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7379194);
        }
        Request request = chain.request();
        // The sampling decision is evaluated first, so the connectivity lookup is skipped for
        // requests that are not sampled; a failed check ends the chain here with an exception
        // rather than a response.
        if (shouldCheckNetwork() && !NetworkUtils.isNetworkConnected(BanmaNetManager.getAppContext())) {
            String message = BanmaNetManager.getAppContext()
                    .getString(R.string.BASENET_NO_INTERNET_CONNECTION);
            throw new NetMessageException(message);
        }
        return chain.proceed(request);
    }

    // The configured value is a percentage: 100 or more always checks, 0 or less never does,
    // anything in between checks a random sample of requests.
    private boolean shouldCheckNetwork() {
        boolean allow = false;
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetworkCheckInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15126263)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15126263);
        }
        int i = BanmaNetManager.getConfig().getNetworkCheckPercent();
        if (i >= 100) {
            allow = true;
        } else if (i > 0) {
            try {
                // nextInt(100) yields 0 to 99, so with i = 30 the check runs when the draw is 0 to
                // 29, which is 30 of the 100 possible values.
                allow = i > random.nextInt(100);
            } catch (Exception e) {
                Logger2.error(TAG, e.getMessage());
                // A failure during the draw falls back to checking the network rather than
                // skipping it.
                allow = true;
            }
        }
        return allow;
    }
}
