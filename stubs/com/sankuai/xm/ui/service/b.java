// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.ui), written from the app's calls: the notification service
// (known only by its shrunk name) and its remind-type setting.
package com.sankuai.xm.ui.service;

import java.util.List;

public interface b {
    /** Sets which remind types notify, and how often. */
    void a(c setting);

    class c {
        public final List<String> types;
        public final long interval;

        private c(List<String> types, long interval) {
            this.types = types;
            this.interval = interval;
        }

        public static c a(List<String> types, long interval) {
            return new c(types, interval);
        }
    }
}
