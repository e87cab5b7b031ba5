// Stand-in for the MSI (unified container API) SDK: a typed success callback (com.meituan.msi.api.k).
package com.meituan.msi.api;

public interface k<T> {
    void a(T result);
}
