// Stand-in for the Meituan CIPS storage SDK, written from the app's calls.
// Metrics setup (name and member names as the app calls them). This store reports no storage
// events, so the reporter is kept and never called.
package com.meituan.android.cipstorage;

import android.content.Context;

public class o {

    private final am reporter;

    private o(am reporter) {
        this.reporter = reporter;
    }

    /** Registers the metrics setup for the app. */
    public void a(Context context) {
    }

    public static class a {
        private am reporter;

        public a a(am reporter) {
            this.reporter = reporter;
            return this;
        }

        public o a() {
            return new o(reporter);
        }
    }
}
