package com.meituan.banma.router.component.handlers;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Callback set for activity lifecycle, focus, content, touch and title events. Implementers must
 * supply every method, including pre-stage variants.
 */
public interface ActivityLifecycleListener {
    void onActivityPostCreate(Activity activity, Bundle bundle);

    void onActivityPostDestroy(Activity activity);

    void onActivityWindowFocusChanged(Activity activity, boolean hasFocus);

    void onActivityPostPause(Activity activity);

    void onActivityPreDestroy(Activity activity);

    void onActivityPreResume(Activity activity);

    void onActivityPreStart(Activity activity);

    void onActivityPreStop(Activity activity);

    void onActivityPostResume(Activity activity);

    void onActivityContentChanged(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle bundle);

    void onActivityPostStart(Activity activity);

    void onActivityPostStop(Activity activity);

    void onActivityTouch(Activity activity, MotionEvent motionEvent);

    void onActivityPrePause(Activity activity);

    void onActivityTitleChanged(Activity activity, String title);

    void onActivityPreCreate(Activity activity, Bundle bundle);

    void onActivityRestarted(Activity activity);

    void onActivityBackPressed(Activity activity);

    void onScreenshotCaptured(Activity activity, String path);

    void onReceiverRegisterFailed(String name);

    void onReceiverUnregisterFailed(String name);
}
