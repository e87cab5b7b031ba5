/*
 * Supplies the net engine with a fixed test configuration whose host is a MockWebServer's URL, so
 * every request built from it reaches that local server. Encryption and retry are off, debug and
 * logged-in are on, the signing and common-param hooks add nothing, and no time source is given.
 * Subclasses override single hooks to switch on what a test needs.
 */
package com.meituan.banma.base.net;

import com.meituan.banma.base.net.engine.ApiConfig;
import com.meituan.banma.base.net.time.TimeSyncListener;

import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** A net config on a local server, as the terminator's NetInitTask hands its own to BanmaNetManager. */
public class LocalApiConfig extends ApiConfig {
    /**
     * The server this config points at; it is held, not started or stopped, here.
     */
    private final MockWebServer server;

    public LocalApiConfig(MockWebServer server) {
        this.server = server;
    }

    @Override public boolean isEncrypted() { return false; }
    @Override public boolean isDebug() { return true; }
    @Override public int getAppType() { return 2; }
    @Override public int getEnvironment() { return 1; }
    @Override public String getAppKey() { return "key"; }
    @Override public String getAppSecret() { return "secret"; }
    /**
     * Read from the server on each call rather than cached, so the host always carries the port
     * the server actually bound.
     */
    @Override public String getHost() { return server.url("/").toString(); }
    @Override public int getTimeout() { return 10; }
    @Override public boolean isRetryable() { return false; }
    @Override public String getUserAgent() { return "banma-test"; }
    @Override public boolean isLoggedIn() { return true; }
    @Override public void addSignedParams(Map<String, String> params, String sign) { }
    @Override public void addCommonParams(Map<String, String> params) { }
    @Override public TimeSyncListener getTimeSource() { return null; }
    /**
     * NetEngineTest's subclass overrides this so a single test can turn on a channel.
     */
    @Override public int getTimeSyncChannel() { return -1; }
    @Override public int getInitialTimeSyncConfig() { return -1; }
    @Override public int getNetworkCheckPercent() { return 0; }
}
