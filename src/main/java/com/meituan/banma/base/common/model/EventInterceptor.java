package com.meituan.banma.base.common.model;

/**
 * BaseEventPoster 的全局拦截器：先于总线拿到事件
 */
public interface EventInterceptor {

    /**
     * @return true 表示事件已被消费，不再投递到总线
     */
    boolean intercept(Object event);

    /**
     * 非主进程中投递事件抛出的异常
     */
    void onError(Exception e);
}
