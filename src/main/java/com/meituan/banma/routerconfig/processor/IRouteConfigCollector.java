package com.meituan.banma.routerconfig.processor;

/**
 * 生成的路由表类实现此接口，通过ServiceLoader注册，由RouteConfigReader收集
 */
public interface IRouteConfigCollector {
}
