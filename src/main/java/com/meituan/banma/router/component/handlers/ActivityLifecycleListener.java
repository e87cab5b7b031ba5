/*
 * Callback contract whose methods each receive the Activity concerned at a lifecycle step,
 * including the pre-phase hooks before create, start, resume, pause, stop and destroy, plus focus,
 * touch, title, content, back-press and screenshot events. It also carries two receiver failure
 * reports keyed by name. Implementers must supply every method, since none has a default body.
 */
package com.meituan.banma.router.component.handlers;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

public interface ActivityLifecycleListener {
    void onActivityCreated(Activity activity, Bundle bundle);

    void onActivityDestroyed(Activity activity);

    void onActivityFocusChanged(Activity activity, boolean hasFocus);

    void onActivityPaused(Activity activity);

    void onActivityPreDestroyed(Activity activity);

    void onActivityPreResumed(Activity activity);

    void onActivityPreStarted(Activity activity);

    void onActivityPreStopped(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityContentChanged(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle bundle);

    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityTouched(Activity activity, MotionEvent motionEvent);

    void onActivityPrePaused(Activity activity);

    void onActivityTitleChanged(Activity activity, String title);

    void onActivityPreCreate(Activity activity, Bundle bundle);

    void onActivityRestarted(Activity activity);

    void onActivityBackPressed(Activity activity);

    void onScreenshotCaptured(Activity activity, String path);

    /**
     * The two receiver callbacks take no Activity, so the name string is the only way to tell
     * which registration or unregistration failed.
     */
    void onReceiverRegisterFailed(String name);

    void onReceiverUnregisterFailed(String name);
}
