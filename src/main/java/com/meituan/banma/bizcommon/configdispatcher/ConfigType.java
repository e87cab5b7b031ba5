/*
 * Integer codes naming the configuration kinds whose versions are tracked; SOURCE retention means
 * the annotation only marks int parameters at compile time.
 */
package com.meituan.banma.bizcommon.configdispatcher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 业务配置类型
 */


@Retention(RetentionPolicy.SOURCE)
public @interface ConfigType {
    int SIDEBAR_CONFIG = 1;       //侧边栏
    int ROUTER_PARAM = 2;         // 路由参数配置
    int APPLICATION_CONFIG = 3;   // 应用配置
    int AIOT_CONFIG = 4;        // aiot配置
    int APP_MODULE = 5;         // 应用模块
}
