/*
 * Stand-in for the passport (sign-in) SDK's login screen, written from the app's calls. The sign-in
 * service is not rebuilt: one-key login ("operator") hosts the app's own OuterMobileOperatorFragment;
 * any other login way only shows which way was asked for. As the pages' navigation host, it opens a
 * page asked for by navigation id as a new login screen of that page's key.
 */
package com.meituan.passport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meituan.passport.login.LoginPageType;
import com.meituan.passport.onekeylogin.OneKeyLoginSdk;
import com.meituan.passport.onekeylogin.outer.OuterMobileOperatorFragment;
import com.sankuai.meituan.navigation.NavController;

public class LoginActivity extends FragmentActivity implements NavController {
    public static final String EXTRA_LOGIN_TYPE = "login_type";

    /** Told of the login's end by the sign-in service, which is not rebuilt here. */
    public interface LoginListener {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra(EXTRA_LOGIN_TYPE);
        if (OneKeyLoginSdk.LOGIN_TYPE.equals(type)) {
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new OuterMobileOperatorFragment()).commit();
            }
            return;
        }
        TextView text = new TextView(this);
        text.setText("login: " + type);
        setContentView(text);
    }

    @Override
    public void navigate(int destinationId, Bundle args) {
        startActivity(new Intent(this, LoginActivity.class)
                .putExtra(EXTRA_LOGIN_TYPE, LoginPageType.values()[destinationId].getKey()));
    }
}
