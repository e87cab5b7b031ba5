/*
 * Appends parameters from a UrlParamProvider to the request URL for every request, whatever its
 * method or body. The provider sees the original URL, its map goes through MapUtils.normalize, and
 * UrlUtils.appendParams produces the new URL, which a builder copy of the request carries down the
 * chain. The request proceeds unchanged when the map is null or empty, or when the URL is empty.
 */
package com.meituan.banma.base.net.engine.interceptor;

import android.text.TextUtils;

import com.meituan.banma.base.net.utils.MapUtils;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Map;

/**
 * URL参数拦截器
 * 用于向请求URL添加参数
 */
public class UrlParamInterceptor implements Interceptor {
    
    /**
     * Static and shared by all instances; it is passed to each PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * URL参数提供者接口
     */
    public interface UrlParamProvider {
        /**
         * 获取URL参数
         * 
         * @param url 请求URL
         * @return Map<String, String> 需要添加的参数
         */
        Map<String, String> getUrlParams(String url);
    }
    
    /**
     * Public and not final, so it can be swapped after construction; intercept calls it on every
     * request without a null check.
     */
    public UrlParamProvider urlParamProvider;
    
    /**
     * 构造函数
     * 
     * @param urlParamProvider URL参数提供者
     */
    public UrlParamInterceptor(UrlParamProvider urlParamProvider) {
        if (PatchProxy.isSupport(new Object[]{urlParamProvider}, this, changeQuickRedirect, 5315999)) {
            PatchProxy.accessDispatch(new Object[]{urlParamProvider}, this, changeQuickRedirect, 5315999);
            return;
        }
        this.urlParamProvider = urlParamProvider;
    }
    
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 9419110)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 9419110);
        }
        Request originalRequest = chain.request();
        String originalUrl = originalRequest.url();
        
        // 获取要添加的URL参数，provider 内部会判断是否需要添加参数
        Map<String, String> urlParams = urlParamProvider.getUrlParams(originalUrl);
        MapUtils.normalize(urlParams);
        
        // 如果 provider 返回空参数，说明不需要添加参数，直接继续
        if (urlParams == null || urlParams.isEmpty() || TextUtils.isEmpty(originalUrl)) {
            return chain.proceed(originalRequest);
        }
        
        // 添加URL参数
        String finalUrl = UrlUtils.appendParams(originalUrl, urlParams);
        
        // 创建新请求
        Request.Builder builder = originalRequest.newBuilder();
        // Only the URL changes; the method, headers and body come from the original request
        // through newBuilder.
        builder.url(finalUrl);
        Request modifiedRequest = builder.build();
        
        return chain.proceed(modifiedRequest);
    }
}
