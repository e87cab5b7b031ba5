/*
 * Pairs the enabled flag with the content of one config update; subscribe's Horn callback stores
 * one per key and replays it to listeners that join later.
 */
package com.sankuai.titans.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * config state wrapper to get state.
 *
 */
public class ConfigState {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fields are public and non-final, so the getters do not stop other code from changing a
     * stored state.
     */
    public boolean enabled;
    public String content;

    public ConfigState(boolean enable, String content) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), content}, this, changeQuickRedirect, 13584726)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), content}, this, changeQuickRedirect, 13584726);
            return;
        }
        this.enabled = enable;
        this.content = content;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getContent() {
        return content;
    }

}
