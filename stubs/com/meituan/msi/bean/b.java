// Stand-in for the MSI (unified container API) SDK: what an IPC provider answers (com.meituan.msi.bean.b):
// its data, or a failure flag with a message.
package com.meituan.msi.bean;

public class b<T> {
    public boolean failed;
    public String message;
    public T data;

    /** Marks the answer failed (the call went through but has no data to give). */
    public void a(boolean failed) {
        this.failed = failed;
    }

    public void a(String message) {
        this.message = message;
    }

    public void a(T data) {
        this.data = data;
    }
}
