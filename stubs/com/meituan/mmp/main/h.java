// Stand-in for the MMP mini-program engine SDK: the host's city controller (city id, name, ...).
package com.meituan.mmp.main;

public interface h {
    long a();

    String b();

    long c();

    String d();
}
