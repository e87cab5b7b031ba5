/*
 * Contract for reading, writing, expiring and flushing cookies by URL; the two bulk-removal
 * methods need API 21 or later and take a nullable callback for their Boolean result.
 */
package com.sankuai.titans.protocol.webadapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.webkit.ValueCallback;

public interface CookieManagerWrapper {
    String getCookie(String url);

    void setCookie(String url, String value);

    void removeExpiredCookie();

    void flush();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void removeAllCookies(@Nullable ValueCallback<Boolean> callback);

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void removeSessionCookies(@Nullable ValueCallback<Boolean> callback);
}
