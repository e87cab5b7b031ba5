/*
 * Adds the common headers supplied by a HeaderProvider to each request passing through the chain.
 * The provider is asked afresh on every intercept, its map is passed to MapUtils.normalize, and
 * each entry is added to a copy of the request made with newBuilder. When the map is null or
 * empty, the original request proceeds unchanged. The provider is set once in the constructor and
 * must be non-null, since intercept calls it directly.
 */
package com.meituan.banma.base.net.engine.interceptor;

import com.meituan.banma.base.net.utils.MapUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Header 拦截器
 * 自动为所有请求添加公共 header
 */
public class HeaderInterceptor implements Interceptor {
    
    /**
     * Static and shared by all instances; it is handed to each PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Header 提供者接口
     */
    public interface HeaderProvider {
        /**
         * 获取公共 header
         * 
         * @return Map<String, String> 包含所有需要添加的 header
         */
        Map<String, String> getHeaders();
    }
    
    /**
     * Public and not final, so code holding the interceptor can swap the provider after
     * construction.
     */
    public HeaderProvider headerProvider;
    
    /**
     * 构造函数
     * 
     * @param headerProvider Header 提供者
     */
    public HeaderInterceptor(HeaderProvider headerProvider) {
        if (PatchProxy.isSupport(new Object[]{headerProvider}, this, changeQuickRedirect, 9115280)) {
            PatchProxy.accessDispatch(new Object[]{headerProvider}, this, changeQuickRedirect, 9115280);
            return;
        }
        this.headerProvider = headerProvider;
    }
    
    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 8529059)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 8529059);
        }
        Request originalRequest = chain.request();
        
        // 从 provider 获取 header
        Map<String, String> headers = headerProvider.getHeaders();
        // normalize runs before the null and empty check, so that check sees the map as normalize
        // left it.
        MapUtils.normalize(headers);
        
        // 如果没有 header需要添加，直接继续
        if (headers == null || headers.isEmpty()) {
            return chain.proceed(originalRequest);
        }
        
        // 克隆请求并添加 header
        Request.Builder builder = originalRequest.newBuilder();
        // Headers are added in the map's iteration order. Only the builder copy changes, so the
        // original request object stays as it was.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        Request modifiedRequest = builder.build();
        
        return chain.proceed(modifiedRequest);
    }
}
