/*
 * Callback that receives either a BanmaNetError or an untyped BaseBanmaResponse.
 */
package com.meituan.banma.base.net.engine;

public interface ResponseListener {
    void onFailure(BanmaNetError banmaNetError);

    void onSuccess(BaseBanmaResponse baseBanmaResponse);
}
