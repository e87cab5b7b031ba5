/*
 * Tracks the resumed activity and routes activity results to callbacks kept per activity and
 * request code. The lifecycle callbacks update currentActivity and previousActivity on each
 * resume. They also carry an activity's pending callbacks across recreation, using the saved-state
 * Bundle and savedCallbacks. startActivityForResult launches with a random request code and posts
 * the registration as a RegisterCallbackTask. dispatchActivityResult, given a result for an
 * activity, fires the matching callback and then drops it.
 */
package com.meituan.banma.csi.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * @description 界面管理
 */
@SuppressWarnings("WeakerAccess")
public class CsiActivityManager {

    private static final String TAG = "CsiActivityManager";
    /**
     * Bundle key under which the old activity's toString() is saved, so the recreated instance can
     * look its callbacks up in savedCallbacks.
     */
    private static final String KEY_BUNDLE_LAST_ACTIVITY = "KEY_BUNDLE_LAST_ACTIVITY";
    /**
     * Intent extra read by getResultData.
     */
    private static final String KEY_RESULT_DATA = "resultData";
    /**
     * With both bounds at 1000, nextRequestCode yields codes from 1000 to 1999.
     */
    private static final int REQUEST_CODE_RANDOM_MAX = 1000;
    private static final int REQUEST_CODE_RANDOM_MIN = 1000;

    public static CsiActivityManager INSTANCE = new CsiActivityManager();

    public static CsiActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Has no effect until registerCallbacks hands it to the Application.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity,
                @Nullable Bundle savedInstanceState) {
            try {
                String key = activity.toString();
                // A null bundle means a fresh creation; a non-null one means recreation, where
                // callbacks parked by onActivitySaveInstanceState are moved onto the new instance
                // and the parked entry is removed so it is restored once.
                if (savedInstanceState == null) {
                    Logger2.info(TAG, "onActivityCreated, 页面：" + key);
                } else {
                    Logger2.info(TAG, "onActivityCreated, 页面被重建：" + key);
                    String lastKey = savedInstanceState.getString(KEY_BUNDLE_LAST_ACTIVITY);
                    if (!TextUtils.isEmpty(lastKey)) {
                        SparseArray<ActivityResultCallback> callbacks
                                = savedCallbacks.get(lastKey);
                        if (callbacks != null) {
                            activityCallbacks.put(activity, callbacks);
                            savedCallbacks.remove(lastKey);
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.debug(TAG, e);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            Logger2.info(TAG, "onActivityStarted, 页面：" + activity);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Shifts the last resumed activity into previousActivity before recording this one;
            // resuming A and then B leaves previous = A and current = B.
            previousActivity = currentActivity;
            currentActivity = new WeakReference<>(activity);
            Logger2.info(TAG, "onActivityResumed, 页面：" + activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            Logger2.info(TAG, "onActivityPaused, 页面：" + activity);
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            Logger2.info(TAG, "onActivityStopped, 页面：" + activity);
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity,
                @NonNull Bundle outState) {
            try {
                String key = activity.toString();
                Logger2.info(TAG, "onActivitySaveInstanceState, 页面：" + key);
                // The map is parked under toString() because the Activity instance itself is
                // replaced after recreation.
                SparseArray<ActivityResultCallback> callbacks = activityCallbacks.get(activity);
                if (callbacks != null && callbacks.size() >= 0) {
                    outState.putString(KEY_BUNDLE_LAST_ACTIVITY, key);
                    savedCallbacks.put(key, callbacks);
                }
            } catch (Exception e) {
                Logger2.debug(TAG, e);
            }
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            Logger2.info(TAG, "onActivityDestroyed, 页面：" + activity);
            // The WeakHashMap would also drop the entry once the activity is collected; if state
            // was saved, savedCallbacks still holds the map for the recreated instance.
            activityCallbacks.remove(activity);
        }
    };
    @Nullable
    public WeakReference<Activity> currentActivity;
    @Nullable
    public WeakReference<Activity> previousActivity;
    /**
     * Weak keys, so a collected activity's entry goes away; each value maps request code to
     * callback.
     */
    public WeakHashMap<Activity, SparseArray<ActivityResultCallback>> activityCallbacks
            = new WeakHashMap<>();
    // Callbacks of an activity that is being recreated, keyed by the old activity's toString()
    public HashMap<String, SparseArray<ActivityResultCallback>> savedCallbacks
            = new HashMap<>();
    public Random random = new Random();

    public void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Returns null if no activity has resumed yet, if it was collected, or if CommonUtils
     * reports it as not alive.
     */
    @Nullable
    public Activity getValidCurrentActivity() {
        if (currentActivity == null) {
            return null;
        }
        Activity activity = currentActivity.get();
        if (CommonUtils.isActivityAlive(activity)) {
            return activity;
        }
        return null;
    }

    /**
     * Unlike getValidCurrentActivity, returns the referenced activity without any aliveness check,
     * so it may be finishing.
     */
    @Nullable
    public Activity getCurrentActivity() {
        if (currentActivity == null) {
            return null;
        }
        return currentActivity.get();
    }

    @Nullable
    public Activity getTopActivity() {
        // A live current activity wins outright.
        Activity activity = getValidCurrentActivity();
        if (activity != null) {
            return activity;
        }
        // The current activity is still referenced but not alive, for example when B is finishing
        // after A then B resumed; the previous activity A is returned if it is alive. If the
        // current reference is missing or cleared, null is returned even when the previous one is
        // alive.
        if (currentActivity != null
                && currentActivity.get() != null) {
            String curActClass = currentActivity.get().getClass().getSimpleName();
            if (previousActivity != null) {
                Activity prevAct = previousActivity.get();
                if (CommonUtils.isActivityAlive(prevAct)) {
                    String prevActClass = prevAct.getClass().getSimpleName();
                    Logger2.info(TAG, "当前" + curActClass + "即将被关闭，使用上一层的"
                            + prevActClass);
                    return prevAct;
                }
            }
        }
        return null;
    }

    public int nextRequestCode() {
        return random.nextInt(REQUEST_CODE_RANDOM_MAX) + REQUEST_CODE_RANDOM_MIN;
    }

    /**
     * Launches first and registers afterwards; the registration is posted, so the callback reaches
     * the map only when the task runs. If launching throws, onError gets the exception and nothing
     * is registered.
     */
    public void startActivityForResult(Activity activity, Intent intent,
            ActivityResultFailureCallback callback) {
        try {
            int requestCode = nextRequestCode();
            activity.startActivityForResult(intent, requestCode);
            registerResultCallback(activity, requestCode, callback);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    public void registerResultCallback(Activity activity, int requestCode,
            ActivityResultCallback callback) {
        // A null activity or callback is ignored without notice.
        if (activity == null || callback == null) {
            return;
        }
        ThreadUtils.post(new RegisterCallbackTask(this, activity, requestCode, callback));
    }

    /**
     * Creates the per-activity array on first use; storing the same request code again replaces
     * the earlier callback.
     */
    private void storeResultCallback(Activity activity, int requestCode,
            ActivityResultCallback callback) {
        SparseArray<ActivityResultCallback> spArray = activityCallbacks.get(activity);
        if (spArray == null) {
            spArray = new SparseArray<>();
            activityCallbacks.put(activity, spArray);
        }
        spArray.put(requestCode, callback);
    }

    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode,
            @Nullable Intent data) {
        try {
            // Fast exit when no activity has any registration.
            if (activityCallbacks.isEmpty()) {
                return;
            }
            SparseArray<ActivityResultCallback> callbackSparseArray = activityCallbacks.get(activity);
            if (callbackSparseArray == null || callbackSparseArray.size() == 0) {
                return;
            }
            // Only an exact request-code match fires; other codes pass through untouched.
            ActivityResultCallback callback = callbackSparseArray.get(requestCode);
            if (callback == null) {
                return;
            }
            callback.onResult(resultCode, data);
            // Removed after onResult returns, so a later result with the same code is not
            // delivered again.
            callbackSparseArray.remove(requestCode);
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
    }

    /**
     * Static entry that lets RegisterCallbackTask reach the private storeResultCallback.
     */
    public static void addResultCallback(CsiActivityManager manager, Activity activity,
            int requestCode, ActivityResultCallback callback) {
        manager.storeResultCallback(activity, requestCode, callback);
    }

    /**
     * Extends ActivityResultCallback, so one object can be stored for results and also be told of
     * a failed launch.
     */
    public interface ActivityResultFailureCallback extends ActivityResultCallback {

        void onError(Exception exception);
    }

    public interface ActivityResultCallback {

        void onResult(int resultCode, @Nullable Intent data);
    }

    /**
     * Returns "" for a null intent; for an intent lacking the extra, getStringExtra returns null.
     */
    public static String getResultData(Intent data) {
        String result = "";
        if (data != null) {
            result = data.getStringExtra(KEY_RESULT_DATA);
        }
        return result;
    }
}
