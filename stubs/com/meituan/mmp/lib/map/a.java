// Stand-in for the MMP mini-program engine SDK: receives one location result (status 0 = ok).
package com.meituan.mmp.lib.map;

import com.meituan.msi.api.location.MsiLocation;

public interface a {
    void a(int status, MsiLocation location, String msg);
}
