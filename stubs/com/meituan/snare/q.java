// Stand-in for a Snare crash tombstone (com.meituan.snare.q): the stack and its header fields.
package com.meituan.snare;

import java.util.HashMap;
import java.util.Map;

public class q {
    private final String stack;
    private final Map<String, String> fields = new HashMap<>();

    public q(String stack, String processName) {
        this.stack = stack;
        fields.put("Process name", processName);
    }

    /** A header field, e.g. "Process name". */
    public String a(String field) {
        return fields.get(field);
    }

    public String b() {
        return stack;
    }
}
