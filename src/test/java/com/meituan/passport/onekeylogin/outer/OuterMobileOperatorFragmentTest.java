/*
 * Runs one-key login from the provider to the operator page. The provider's launch intent builds a
 * real LoginActivity, whose login button and terms texts are checked. A click before the terms are
 * agreed then goes through the agreement dialog. With no carrier gateway reachable, the attempt
 * ends in the I/O-error toast.
 */
package com.meituan.passport.onekeylogin.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.interfaces.OperatorProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mtscan.android.meituan.com.onekeylogin.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OuterMobileOperatorFragmentTest {
    @Test
    public void oneKeyLoginShowsTheOperatorPageAndACarrierFailureShowsTheNetworkTip() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSingleton.init(app);
        ServiceLoader.init(app, null);
        // get(0) takes the single provider registered under this key, after ContextSingleton and
        // ServiceLoader are initialised as in the app's start.
        OperatorProvider provider = ServiceLoader.load(OperatorProvider.class, "passport.operatorlogin").get(0);
        provider.startOneKeyLogin(null);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The activity is built from the very intent the provider started.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // Idling the main looper lets posted work run, so the operator page's views are in place
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        TextView login = activity.findViewById(R.id.login);
        // Both texts are compared as literal strings, so a change to either wording breaks these
        // checks.
        assertEquals("本机号码一键登录", login.getText().toString());
        TextView term = activity.findViewById(R.id.passport_mobile_operator_tip_term_agree);
        assertEquals("我已阅读并同意《用户协议》和《隐私政策》", term.getText().toString());

        // Not yet agreed: the login waits for agreement to the terms, then goes on.
        login.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the dialog's positive button lets the agreed state and the resumed login
        // attempt run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) activity.findViewById(R.id.passport_mobile_operator_checkbox)).isChecked());
        // No carrier gateway answers: its I/O error shows the network tip.
        assertEquals(app.getString(R.string.passport_tips_io_error), ShadowToast.getTextOfLatestToast());
    }
}
