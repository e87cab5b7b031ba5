// Stand-in for the Snare SDK's settings builder (com.meituan.snare.l): it keeps what it is given.
package com.meituan.snare;

import java.util.HashMap;
import java.util.Map;

public class l {
    public final Map<String, Object> settings = new HashMap<>();

    private l set(String key, Object value) {
        settings.put(key, value);
        return this;
    }

    public l a() {
        return set("a", true);
    }

    public l b() {
        return set("b", true);
    }

    public l c() {
        return set("c", true);
    }

    /** Process name. */
    public l a(String value) {
        return set("process", value);
    }

    /** App version. */
    public l b(String value) {
        return set("version", value);
    }

    public l a(boolean value) {
        return set("a.flag", value);
    }

    public l b(boolean value) {
        return set("b.flag", value);
    }

    public l c(boolean value) {
        return set("c.flag", value);
    }

    public l d(boolean value) {
        return set("d.flag", value);
    }
}
