// Stand-in for the Titans/KNB web container: keeps the host environment Titans runs with.
package com.sankuai.titans.protocol.utils;

import com.sankuai.titans.adapter.base.g;

public class n {
    private static g environment;

    public static void a(g env) {
        environment = env;
    }

    public static g a() {
        return environment;
    }
}
