// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: an asynchronous result.
package com.sankuai.xm.base.callback;

public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
