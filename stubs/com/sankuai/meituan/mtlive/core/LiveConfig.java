// Stand-in for the MTLive live-streaming SDK: its start-up settings.
package com.sankuai.meituan.mtlive.core;

public class LiveConfig {
    public final boolean debug;
    public final LiveInfoProvider infoProvider;

    LiveConfig(Builder builder) {
        debug = builder.debug;
        infoProvider = builder.infoProvider;
    }

    public static class Builder {
        private boolean debug;
        private LiveInfoProvider infoProvider;

        public Builder setDebug(boolean value) {
            debug = value;
            return this;
        }

        public Builder setInfoProvider(LiveInfoProvider provider) {
            infoProvider = provider;
            return this;
        }

        public LiveConfig build() {
            return new LiveConfig(this);
        }
    }
}
