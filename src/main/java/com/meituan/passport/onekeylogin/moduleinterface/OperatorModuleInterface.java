/*
 * Exposes one-key login through the OperatorProvider interface by delegating each call:
 * availability checks and login start go to the OneKeyLoginSdk singleton, and plugin creation goes
 * to the OneKeyLoginFactory obtained for the given context. Each method first asks PatchProxy
 * whether a replacement is registered and, if so, returns its result instead of running the
 * delegation.
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.onekeylogin.OneKeyLoginFactory;
import com.meituan.passport.onekeylogin.OneKeyLoginSdk;
import com.meituan.passport.plugins.LoginPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OperatorModuleInterface implements OperatorProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isOneKeyLoginAvailable() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OperatorModuleInterface.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1490723)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1490723);
        }
        return OneKeyLoginSdk.INSTANCE.isAvailable();
    }

    @Override
    public LoginPlugin getPlugin(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = OperatorModuleInterface.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14842088)) {
            return (LoginPlugin) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14842088);
        }
        // The factory is looked up with the caller's context on each call, and createPlugin is
        // invoked every time getPlugin runs.
        return OneKeyLoginFactory.getInstance(context).createPlugin();
    }

    @Override
    public void startOneKeyLogin(LoginActivity.LoginListener listener) {
        Object[] os = {listener};
        ChangeQuickRedirect changeQuickRedirect = OperatorModuleInterface.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10003637)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10003637);
            return;
        }
        // Uses the application-wide context from ContextSingleton because this method receives no
        // context of its own; the result reaches the caller only through the listener.
        OneKeyLoginSdk.INSTANCE.startLogin(ContextSingleton.getInstance(), listener);
    }
}
