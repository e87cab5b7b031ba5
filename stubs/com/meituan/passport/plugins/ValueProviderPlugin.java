// Stand-in for the passport (sign-in) SDK's value-provider plugin: a sub process hands the SDK the
// shared value it reads from the singleton SDK.
package com.meituan.passport.plugins;

import java.io.IOException;

public abstract class ValueProviderPlugin {
    protected abstract String getValue() throws IOException;
}
