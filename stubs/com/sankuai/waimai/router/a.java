// Stand-in for WMRouter's entry class (com.sankuai.waimai.router, shrunk names as the app calls them):
// holds the root table handed over at init and starts requests through it.
package com.sankuai.waimai.router;

public class a {
    private static com.sankuai.waimai.router.common.a root;
    private static volatile boolean loaded;

    /** init: hands over the root table */
    public static void a(com.sankuai.waimai.router.common.a rootHandler) {
        root = rootHandler;
    }

    /** lazy init: the stand-in has nothing more to load */
    public static void d() {
        loaded = true;
    }

    public static com.sankuai.waimai.router.common.a b() {
        return root;
    }
}
