// Stand-in for the Kitefly metrics SDK: one metric record (tag, value, optional fields).
package com.meituan.android.common.kitefly;

import java.util.Map;

public class Log {
    public String type;
    public String tag;
    public long value;
    public Map<String, Object> optional;

    public static class Builder {
        private final Log log = new Log();

        public Builder(String type) {
            log.type = type;
        }

        public Builder tag(String tag) {
            log.tag = tag;
            return this;
        }

        public Builder value(long value) {
            log.value = value;
            return this;
        }

        public Builder optional(Map<String, Object> optional) {
            log.optional = optional;
            return this;
        }

        public Log build() {
            return log;
        }
    }
}
