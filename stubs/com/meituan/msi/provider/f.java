// Stand-in for the MSI (unified container API) SDK: host values MSI reads (a app id, b uuid,
// c version code, d and e extra ids, f debug switch).
package com.meituan.msi.provider;

public interface f {
    boolean f();

    String a();

    String b();

    String c();

    String d();

    String e();
}
