/*
 * Preset entry for the test backend on the test channel. Its constructor fills the inherited
 * fields unless PatchProxy takes the call, which leaves them null.
 */
package com.meituan.banma.terminator.config.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QAConfiguration extends Configuration {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QAConfiguration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13986193)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13986193);
            return;
        }
        name = "QA环境";
        url = "https://api.test.example/";
        channel = "test";
    }
}
