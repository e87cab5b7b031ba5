/*
 * Holds network settings (an enabled flag, a RawCall.Factory and an MsiClient) that are filled
 * through the nested Builder, whose build() copies the builder's own fields into a new NetConfig.
 * The builder starts with enabled set to true, while factory and client stay null unless assigned.
 */
package com.sankuai.meituan.kernel.net.msi.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.msi.MsiClient;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class NetConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
    public RawCall.Factory factory;
    public MsiClient client;

    public boolean isEnabled() {
        return enabled;
    }

    public RawCall.Factory getFactory() {
        return factory;
    }

    public MsiClient getClient() {
        return client;
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public RawCall.Factory factory;
        public MsiClient client;
        public boolean enabled;

        public Builder() {
            // When PatchProxy reports a patch for this constructor, the patch runs instead, and
            // the enabled default below is not applied.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14176941)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14176941);
            } else {
                // A builder with nothing set therefore yields an enabled config with a null
                // factory and a null client.
                this.enabled = true;
            }
        }

        public NetConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2930635)) {
                return (NetConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2930635);
            } else {
                // Each call returns a new instance, so reassigning builder fields afterwards does
                // not change configs already built.
                NetConfig cfg = new NetConfig();
                cfg.enabled = enabled;
                cfg.factory = factory;
                cfg.client = client;
                return cfg;
            }
        }
    }
}
