package com.meituan.banma.base.net.engine.annotation;

/**
 * Holds only int mode codes, 0 to 3; it carries no elements.
 */
public @interface ConnectionType {
    int CONNECTION_TYPE_CONFIG = 0;//用于配置接口
    int CONNECTION_TYPE_HTTP = 1;
    int CONNECTION_TYPE_CIP = 2;
    int CONNECTION_TYOE_CIP_POST_FAIL_OVER = 3;//GET 请求只用 http，POST 请求先 http 后 cip
}
