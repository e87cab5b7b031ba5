/*
 * Deprecated callback that receives either a BanmaNetError or the typed response.
 */
package com.meituan.banma.base.net.engine;

@Deprecated
public interface ResponseCallback<T extends BaseBanmaResponse> {
    void onFailure(BanmaNetError banmaNetError);

    void onSuccess(T t);
}
