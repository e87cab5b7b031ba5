/*
 * Callback for CompatibleRetrofit.request: the raw body text on success, or a BanmaNetError on
 * failure.
 */
package com.meituan.banma.base.net.compatible;

import com.meituan.banma.base.net.engine.BanmaNetError;

@Deprecated
public interface RequestCallback {
    void onError(BanmaNetError error);

    void onSuccess(String response);
}
