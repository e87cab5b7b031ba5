/*
 * Stand-in for the passport (sign-in) SDK's login screen, written from the app's calls. The sign-in
 * service is not rebuilt: the screen only shows which login way was asked for.
 */
package com.meituan.passport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LoginActivity extends Activity {
    public static final String EXTRA_LOGIN_TYPE = "login_type";

    /** Told of the login's end by the sign-in service, which is not rebuilt here. */
    public interface LoginListener {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("login: " + getIntent().getStringExtra(EXTRA_LOGIN_TYPE));
        setContentView(text);
    }
}
