// Stand-in for the TTE encryption SDK (com.sankuai.meituan.tte), written from the app's calls.
package com.sankuai.meituan.tte;

import android.content.Context;
import android.util.Base64;

/**
 * Encrypts request data for the server. The SDK holds device-bound keys; the stand-in has none and
 * returns the data Base64-encoded (no wrap), so a server on 127.0.0.1 can read what was sent.
 */
public class TteClient {
    public enum Env { TEST, PROD }

    public enum Mode { FIPS }

    public static TteClient create(Context context, Config config) {
        return new TteClient();
    }

    public String encrypt(byte[] data) throws TteException {
        if (data == null) {
            throw new TteException("no data");
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static class Config {
        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            public Builder env(Env env) {
                return this;
            }

            public Builder mode(Mode mode) {
                return this;
            }

            public Builder altId(String altId) {
                return this;
            }

            public Config build() {
                return new Config();
            }
        }
    }
}
