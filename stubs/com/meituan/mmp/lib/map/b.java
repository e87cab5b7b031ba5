// Stand-in for the MMP mini-program engine SDK: a location loader a mini-program page uses.
package com.meituan.mmp.lib.map;

public interface b {
    void a(a listener, String type);

    void a();
}
