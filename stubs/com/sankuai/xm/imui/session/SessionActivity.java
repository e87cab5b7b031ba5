// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the session screen: it shows the fragment the
// open session's provider makes.
package com.sankuai.xm.imui.session;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.sankuai.xm.imui.IMUIManager;

public class SessionActivity extends FragmentActivity {
    private SessionFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        SessionProvider provider = IMUIManager.getInstance().getSessionProvider();
        if (provider == null) {
            finish();
            return;
        }
        fragment = provider.createSessionFragment();
        IMUIManager.getInstance().setSessionFragment(fragment);
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
    }

    public SessionFragment getSessionFragment() {
        return fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragment != null && IMUIManager.getInstance().getSessionProvider() != null) {
            IMUIManager.getInstance().closeSession();
        }
    }
}
