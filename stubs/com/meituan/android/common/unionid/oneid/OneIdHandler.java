// Stand-in for the unionid SDK's OneId handler: the one id is fetched when the app comes to the
// foreground; with no id server here it only counts the app's started screens.
package com.meituan.android.common.unionid.oneid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class OneIdHandler {
    private static OneIdHandler instance;
    public int startedScreens;

    public static synchronized OneIdHandler getInstance(Context context) {
        if (instance == null) {
            instance = new OneIdHandler();
        }
        return instance;
    }

    public void registerActivityLifecycleCallback(Application application, boolean debug) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
                startedScreens++;
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
