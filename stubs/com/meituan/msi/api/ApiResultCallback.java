// Stand-in for the MSI (unified container API) SDK: the answer of an API run for a container
// (success with its result, or a failure code and message).
package com.meituan.msi.api;

public interface ApiResultCallback {
    void onSuccess(Object result);

    void onFail(int code, String message);
}
