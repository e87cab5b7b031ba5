// Stand-in for the passport SDK's device-fingerprint plugin (shrunk name).
package com.meituan.passport.plugins;

public abstract class e {
    protected abstract String a();
}
