/*
 * Reports one step's result: continue, or stop with a status.
 */
package com.meituan.banma.router.base.protocol;

/**
 * 拦截器回调
 */
public interface InterceptorCallback {
    void onContinue();

    void onFailure(int status);
}
