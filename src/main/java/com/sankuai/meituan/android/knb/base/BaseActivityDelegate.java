/*
 * Hosts a web content delegate inside an activity: it builds the delegate's view into the
 * activity's content frame and forwards activity callbacks to it. When the launching intent
 * carries the boolean extra "first" as true, loading waits. The saved state is kept, and a task
 * posted 200 ms after the first resume builds the delegate. That task then replays the resume or
 * pause state recorded in lifecycleState and any activity result buffered while no delegate
 * existed. The two static flags are shared by every instance, so their checks run once per class
 * load.
 */
package com.sankuai.meituan.android.knb.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.FrameLayout;

import com.sankuai.meituan.android.knb.DelegateFactory;
import com.sankuai.meituan.android.knb.FirstLaunchTracker;
import com.sankuai.meituan.android.knb.PageRegistry;
import com.sankuai.meituan.android.knb.ResourceIds;
import com.sankuai.meituan.android.knb.util.UriParamParser;

import java.lang.ref.WeakReference;

public class BaseActivityDelegate extends ActivityHostBase {

    /**
     * Static, so only the first delegate created after class load reads the "first" extra; later
     * instances keep isFirstLaunch false and load at once.
     */
    public static boolean isIntentHandled;
    public static boolean isTaskChecked;

    /**
     * Holds one activity result that arrived while webDelegate was null; a later result overwrites
     * it, and it is replayed by runDeferredResume.
     */
    public boolean hasPendingResult;
    public int pendingRequestCode;
    public int pendingResultCode;
    public Intent pendingData;

    public boolean isFirstLaunch;
    // set to 0 in performCreate, 1 in onResume, 3 in onPause, 5 in onDestroy
    public int lifecycleState;

    /**
     * Saved state held from performCreate until deferred loading passes it to startLoading.
     */
    public Bundle pendingBundle;

    public BaseActivityDelegate(Activity activity, ActionBar actionBar, ActivityContent content) {
        super(activity, actionBar, content);
        isFirstLaunch = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        performCreate(savedInstanceState);
    }

    public void performCreate(Bundle savedInstanceState) {
        activity.setContentView(getLayoutId());
        if (actionBar != null) {
            actionBar.initialize();
        }
        lifecycleState = 0;
        Intent intent = activity.getIntent();
        if (!isIntentHandled) {
            isIntentHandled = true;
            if (intent != null) {
                isFirstLaunch = intent.getBooleanExtra("first", false);
                FirstLaunchTracker.setFirstLaunch(isFirstLaunch);
            }
        }

        // With first=true the delegate is not built here, so webDelegate stays null until
        // runDeferredResume, and callbacks in between are skipped or buffered.
        if (!isFirstLaunch) {
            startLoading(savedInstanceState);
        } else {
            pendingBundle = savedInstanceState;
        }
    }

    public void startLoading(Bundle savedInstanceState) {
        createDelegate();
        attachContentView(collectArguments(), savedInstanceState);
    }

    /**
     * Order matters: the delegate gets its arguments before its view is made, and registerPage
     * runs last because it needs the created web view.
     */
    private void attachContentView(Bundle arguments, Bundle savedInstanceState) {
        webDelegate.onCreateLegacy(activity, arguments);
        if (contentListener != null) {
            contentListener.onPreCreate();
        }
        onBeforeAttach();
        View delegate = webDelegate.onCreateView(activity.getLayoutInflater(), null);
        View rootView = null;
        if (contentListener != null) {
            rootView = contentListener.onCreateContentView(delegate);
        }
        // Root view falls back from the listener's view to wrapContentView, then to the delegate's
        // own view if both give null.
        if (rootView == null) {
            rootView = wrapContentView(delegate);
        }
        if (rootView == null) {
            rootView = delegate;
        }
        // The cast needs the layout from getLayoutId to hold a FrameLayout with this id, so any
        // override of getLayoutId must keep it.
        FrameLayout layout = (FrameLayout) activity.findViewById(ResourceIds.id.content);
        layout.addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webDelegate.onSaveInstanceState(savedInstanceState);
        if (contentListener != null) {
            contentListener.onPostCreate();
        }
        registerPage();
    }

    public void createDelegate() {
        webDelegate = DelegateFactory.create(0, activity);
    }

    public void registerPage() {
        PageRegistry.getInstance().register(webDelegate.getWebViewController().getWebView(), activity);
    }

    @Override
    public void onStart() {
        if (webDelegate != null) {
            webDelegate.onResume();
        }
    }

    @Override
    public void onResume() {
        lifecycleState = 1;
        if (isFirstLaunch) {
            // The task holds only a weak reference, and isFirstLaunch is cleared so later resumes
            // forward directly instead of posting again.
            DeferredResumeTask task = new DeferredResumeTask(this);
            new Handler(activity.getMainLooper()).postDelayed(task, 200);
            isFirstLaunch = false;
        } else if (webDelegate != null) {
            webDelegate.onPause();
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
        if (webDelegate != null) {
            webDelegate.onViewCreated(outState);
        }
    }

    @Override
    public void onPause() {
        lifecycleState = 3;
        if (webDelegate != null) {
            webDelegate.onStop();
        }
    }

    @Override
    public void onStop() {
        if (webDelegate != null) {
            webDelegate.onStart();
        }
    }

    @Override
    public void onDestroy() {
        lifecycleState = 5;
        if (webDelegate != null) {
            webDelegate.onDestroy();
            PageRegistry.getInstance().unregister(activity);
            // After this, callbacks skip forwarding and a new activity result is buffered instead.
            webDelegate = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webDelegate != null) {
            webDelegate.onActivityResult(requestCode, resultCode, data);
            clearPendingResult();
        } else {
            hasPendingResult = true;
            pendingRequestCode = requestCode;
            pendingResultCode = resultCode;
            pendingData = data;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (webDelegate != null) {
            webDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        if(webDelegate != null){
            webDelegate.onBackPressed();
        }
    }

    @Override
    public void finishIfTaskLost() {
        // A task id of -1 finishes the activity; the static flag limits this check to the first
        // call after class load.
        if (!isTaskChecked && activity.getTaskId() == -1) {
            activity.finish();
        }
        isTaskChecked = true;
    }

    public Bundle collectArguments() {
        Bundle bundle = new Bundle();
        Bundle args = activity.getIntent().getExtras();
        if (args != null) {
            // A failure while copying extras is swallowed, so URI parameters are still parsed into
            // the bundle.
            try {
                bundle.putAll(args);
            } catch (Exception e) {
                // suppress exception
            }
        }
        Uri uri = activity.getIntent().getData();
        if (uri != null) {
            UriParamParser.parse(uri, bundle);
        }
        return bundle;
    }

    @LayoutRes
    public int getLayoutId() {
        return ResourceIds.layout.knb_base_activity;
    }

    /**
     * Hook for subclasses to wrap the delegate's view; a null return makes attachContentView use
     * the unwrapped view.
     */
    public View wrapContentView(View delegateView) {
        return delegateView;
    }

    public void onBeforeAttach() {
    }

    /**
     * Returns without loading if the activity was already destroyed (state 5). Example: resumed
     * then paused before the 200 ms passed leaves state 3, so only onResume is replayed; still
     * resumed (state 1) replays onResume then onPause.
     */
    public void runDeferredResume() {
        if (lifecycleState == 5) {
            return;
        }
        startLoading(pendingBundle);
        if (lifecycleState == 3) {
            webDelegate.onResume();
        } else if (lifecycleState == 1) {
            webDelegate.onResume();
            webDelegate.onPause();
        }

        if (hasPendingResult) {
            webDelegate.onActivityResult(pendingRequestCode, pendingResultCode, pendingData);
            clearPendingResult();
        }
    }

    /**
     * Resets to the empty marker, -1 codes with null data, so a delivered result is not replayed
     * twice.
     */
    private void clearPendingResult() {
        hasPendingResult = false;
        pendingRequestCode = -1;
        pendingResultCode = -1;
        pendingData = null;
    }

    /**
     * If the delegate has been garbage-collected before the posted delay ends, run does nothing.
     */
    public static class DeferredResumeTask implements Runnable {

        public WeakReference<BaseActivityDelegate> activityRef;

        public DeferredResumeTask(BaseActivityDelegate activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            BaseActivityDelegate activity = activityRef.get();
            if (activity != null) {
                activity.runDeferredResume();
            }
        }
    }
}
