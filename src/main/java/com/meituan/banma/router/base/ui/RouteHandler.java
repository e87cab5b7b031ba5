package com.meituan.banma.router.base.ui;

import android.content.Context;

import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;

/**
 * 跳转到不同pageType类型的协议的处理类
 * @param <T> 协议数据类型
 */
public interface RouteHandler<T> {

    /**
     * 获取模板类型
     * @return 模板类型
     */
    Class<?> getTargetType();

    /**
     * 模板方法
     * @param context 上下文
     * @param bean 协议内容
     * @param callback 跳转结果
     */
    void handle(Context context, ProtocolDataBean<T> bean, JumpCallback callback);
}
