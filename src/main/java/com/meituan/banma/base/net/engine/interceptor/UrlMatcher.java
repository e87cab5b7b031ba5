package com.meituan.banma.base.net.engine.interceptor;

/**
 * URL匹配器
 */
public interface UrlMatcher {
    
    /**
     * 判断URL是否匹配
     * 
     * @param url 请求URL
     * @return true表示匹配
     */
    boolean matches(String url);
}
