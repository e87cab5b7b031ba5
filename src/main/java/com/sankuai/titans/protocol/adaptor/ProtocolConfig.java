/*
 * Read-only settings an adaptor exposes: switches, identity strings and its AdaptorConfig.
 */
package com.sankuai.titans.protocol.adaptor;

public interface ProtocolConfig {
    boolean isEnabled();

    String getVersion();

    String getChannel();

    String getAppKey();

    boolean isOffline();

    boolean isDebuggable();

    AdaptorConfig getConfig();

}
