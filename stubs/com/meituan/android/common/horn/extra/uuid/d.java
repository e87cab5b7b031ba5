// Stand-in for the Horn remote-config SDK's uuid source holder (name as the app calls it),
// written from the app's calls.
package com.meituan.android.common.horn.extra.uuid;

public class d {

    private static final d INSTANCE = new d();

    private final b source = new b() {
    };

    public static d a() {
        return INSTANCE;
    }

    public b b() {
        return source;
    }
}
