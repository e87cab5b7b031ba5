// Stand-in for the MSI (unified container API) SDK: the typed callback (com.meituan.msi.api.g) that answers
// a call's channel with its result.
package com.meituan.msi.api;

public class g<T> implements k<T> {
    private final com.meituan.msi.bean.g channel;

    public g(com.meituan.msi.bean.g channel) {
        this.channel = channel;
    }

    @Override
    public void a(T result) {
        channel.a(result);
    }
}
