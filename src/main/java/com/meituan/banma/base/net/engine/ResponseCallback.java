package com.meituan.banma.base.net.engine;

@Deprecated
public interface ResponseCallback<T extends BaseBanmaResponse> {
    void onFailure(BanmaNetError banmaNetError);

    void onSuccess(T t);

    /**
     * The name LegacyNetRequest reports a failure under; the same as onFailure.
     */
    default void onError(BanmaNetError banmaNetError) {
        onFailure(banmaNetError);
    }
}
