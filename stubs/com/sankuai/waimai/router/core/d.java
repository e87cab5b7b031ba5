// Stand-in for WMRouter's debugger (com.sankuai.waimai.router.core.d): log and debug switches, logger.
package com.sankuai.waimai.router.core;

public class d {
    /** logger of the router */
    public interface a {
        void a(String message, Object... args);

        void b(Throwable t);
    }

    private static boolean log;
    private static boolean debug;
    private static a logger;

    /** enable log */
    public static void a(boolean enable) {
        log = enable;
    }

    /** enable debug */
    public static void b(boolean enable) {
        debug = enable;
    }

    public static boolean b() {
        return debug;
    }

    public static void a(a l) {
        logger = l;
    }

    public static void a(String message, Object... args) {
        if (log && logger != null) {
            logger.a(message, args);
        }
    }

    public static void a(Throwable t) {
        if (logger != null) {
            logger.b(t);
        }
    }
}
