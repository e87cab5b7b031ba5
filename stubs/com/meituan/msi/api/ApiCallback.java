// Stand-in for the MSI (unified container API) SDK: the answer of an asynchronous portal call.
package com.meituan.msi.api;

public interface ApiCallback {
    void onSuccess(Object data);

    void onFail(Object error);
}
