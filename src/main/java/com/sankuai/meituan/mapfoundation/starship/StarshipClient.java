/*
 * Declares a client that sends a request to a path with header and parameter maps and an optional
 * body. execute blocks and returns the result as the given type. enqueue reports through a
 * Callback instead. The overloads without a body argument omit it.
 */
package com.sankuai.meituan.mapfoundation.starship;

import java.io.IOException;
import java.util.Map;

/**
 * 星舰请求客户端，支持同步执行与异步回调。
 */
public interface StarshipClient {

    public static interface Callback<T> {
        public void onResponse(int code, Map<String, Object> headers, T body);
        public void onError(Exception e);
    }

    public void setCallback(Callback callback);

    public <T> T execute(String path, Map<String, Object> headers, Map<String, Object> params, RequestData.Body body, Class<T> type) throws IOException;

    public <T> T execute(String path, Map<String, Object> headers, Map<String, Object> params, Class<T> type) throws IOException;

    public <T> void enqueue(String path, Map<String, Object> headers, Map<String, Object> params, RequestData.Body body, Callback<T> callback);

    public <T> void enqueue(String path, Map<String, Object> headers, Map<String, Object> params, Callback<T> callback);

    public StarshipConfig getConfig();

}
