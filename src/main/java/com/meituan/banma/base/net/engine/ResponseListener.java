package com.meituan.banma.base.net.engine;

/**
 * Callback receiving the untyped BaseBanmaResponse on success or a BanmaNetError.
 */
public interface ResponseListener {
    void onFailure(BanmaNetError banmaNetError);

    void onSuccess(BaseBanmaResponse baseBanmaResponse);

    /**
     * The name BanmaNetManager hands a response on under; the same as onSuccess.
     */
    default void onResponse(BaseBanmaResponse baseBanmaResponse) {
        onSuccess(baseBanmaResponse);
    }

    /**
     * The name BanmaNetManager hands an error on under; the same as onFailure.
     */
    default void onError(BanmaNetError banmaNetError) {
        onFailure(banmaNetError);
    }
}
