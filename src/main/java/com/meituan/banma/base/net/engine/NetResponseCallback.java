package com.meituan.banma.base.net.engine;

/**
 * A ResponseCallback for the plain BaseBanmaResponse whose failures arrive through onError.
 */
public interface NetResponseCallback extends ResponseCallback<BaseBanmaResponse> {
    void onError(BanmaNetError banmaNetError);

    @Override
    default void onFailure(BanmaNetError banmaNetError) {
        onError(banmaNetError);
    }
}
