/*
 * Response model for router/getRouterParam holding a single setKey string, reachable both as a
 * public field and through its getter and setter.
 */
package com.meituan.banma.base.net.setKey.request;

import com.meituan.banma.base.common.NoProguard;
import com.meituan.robust.ChangeQuickRedirect;

public class SetKeyBean implements NoProguard {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String setKey;

    public String getSetKey() {
        return setKey;
    }

    public void setSetKey(String setKey) {
        this.setKey = setKey;
    }
}
