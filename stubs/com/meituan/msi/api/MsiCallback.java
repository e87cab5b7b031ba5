// Stand-in for the MSI (unified container API) SDK: the typed answer of a custom API's
// implementation (success with its response bean, or a failure code and message).
package com.meituan.msi.api;

public interface MsiCallback<T> {
    void onSuccess(T response);

    void onFail(int code, String message);
}
