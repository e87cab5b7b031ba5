// Stand-in for the MSI (unified container API) SDK: the caller's side of an IPC call
// (com.meituan.msi.api.ipc.d): its data, or a failure, and the data's class.
package com.meituan.msi.api.ipc;

public interface d<R> {
    void a(R response);

    void a(int code, String msg);

    Class<R> a();
}
