// Stand-in for the passport SDK's network plugin (shrunk name): call factory and interceptors.
package com.meituan.passport.plugins;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.List;

public abstract class t {
    public abstract int b();

    public abstract RawCall.Factory a();

    public abstract List<Interceptor> c();
}
