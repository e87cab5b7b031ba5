// Stand-in for the CAT monitor SDK: its debug switch.
package com.dianping.monitor.impl;

public class c {
    public static boolean debug;

    public static void a(boolean value) {
        debug = value;
    }
}
