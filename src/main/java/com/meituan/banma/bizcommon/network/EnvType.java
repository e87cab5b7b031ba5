/*
 * Integer constants for the network environment types, declared in an annotation kept only in
 * source, so marking an int with it is dropped at compile time.
 */
package com.meituan.banma.bizcommon.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EnvType {
    /**
     * 无效
     */
    int INVALID = -1;
    int ONLINE = 0;
    int QA = 1;
    int MOCK2 = 2;
    int STAGE = 3;
    /**
     * 使用测试mock
     */
    int MOCK = 4;

    /**
     * 离线mock模式
     */
    int OFFLINE = 5;
    /**
     * 一键调试模拟环境
     */
    int ONECLICK = 6;
}
