/*
 * Loads the passport one-key-login provider the way the app's start does and checks it end to end.
 * Availability follows the shadow TelephonyManager's SIM state, starting the login launches
 * LoginActivity, and the provider's plugin is named "operator". ContextSingleton and ServiceLoader
 * are initialised before load reads the key "passport.operatorlogin".
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.interfaces.OperatorProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperatorModuleInterfaceTest {
    @Test
    public void registeredOperatorLoginAnswersAvailabilityAndStartsTheLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // As the app's start does: the account task hands the context to passport, ServiceLoader loads its table.
        ContextSingleton.init(app);
        ServiceLoader.init(app, null);
        List<OperatorProvider> providers = ServiceLoader.load(OperatorProvider.class, "passport.operatorlogin");
        // Exactly one provider is registered under that key, and the rest of the test uses it.
        assertEquals(1, providers.size());
        OperatorProvider provider = providers.get(0);

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // An absent SIM makes one-key login unavailable, and READY on the same shadow makes it
        // available. The answer is therefore read again on each call rather than kept.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(provider.isOneKeyLoginAvailable());
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(provider.isOneKeyLoginAvailable());

        // Passing null still starts the login, and the launch is seen as the next activity started
        // on the application.
        provider.startOneKeyLogin(null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("operator", provider.getPlugin(app).getName());
    }
}
