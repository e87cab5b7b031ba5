// Stand-in for the Kitefly metrics SDK: one metric record (tag, value, optional fields).
package com.meituan.android.common.kitefly;

import java.util.Map;

public class Log {
    public String type;
    public String tag;
    public long value;
    public Map<String, Object> optional;
    public String reportChannel;
    public boolean generalChannel;
    public boolean lv4Local;
    public boolean newLog;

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

        public Builder value(double value) {
            log.value = (long) value;
            return this;
        }

        public Builder reportChannel(String channel) {
            log.reportChannel = channel;
            return this;
        }

        public Builder generalChannelStatus(boolean on) {
            log.generalChannel = on;
            return this;
        }

        public Builder lv4LocalStatus(boolean on) {
            log.lv4Local = on;
            return this;
        }

        public Builder newLogStatus(boolean on) {
            log.newLog = on;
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
