/*
 * Base activity that brackets each lifecycle callback with pre and post notifications to
 * ComponentHolder, registers on the event bus, keeps PageTracker pointing at the visible page and
 * records page-load steps on a SpeedMeter. A view passed to setContentView is placed inside a base
 * layout that carries a toolbar, unless contentViewEnabled is false. While the page is resumed,
 * ScreenshotObserver watches the external image store. Each change starts a ScreenshotTask that
 * reads the newest image off the main thread and reports its path back on the main thread when it
 * looks like a fresh screenshot. Several framework calls are wrapped so that a failure is logged
 * instead of thrown. Every method first asks PatchProxy whether its numeric id is redirected and,
 * if so, runs the dispatched call instead of its own body.
 */
package com.meituan.banma.base.common.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.meituan.banma.base.common.analytics.AnalyticsDispatcher;
import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.dialog.DialogEvents;
import com.meituan.banma.base.common.ui.dialog.TransDialogActivity;
import com.meituan.banma.base.common.ui.dialog.v2.DialogFragmentHostActivity;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.router.component.ComponentHolder;
import com.meituan.metrics.speedmeter.SpeedMeter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shared by every PatchProxy check in this class. When a check succeeds, the dispatched call
     * replaces the whole body, including the super call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in the constructor from the runtime class, so log lines from a subclass carry the
     * subclass name rather than BaseActivity.
     */
    public String tag;
    /**
     * Created lazily by addSubscription and null until then, which is why onDestroy tests it
     * before clearing.
     */
    public CompositeSubscription subscriptions;
    /**
     * One dialog is reused across showProgressDialog calls. onDestroy dismisses it and drops the
     * reference.
     */
    public ProgressDialog progressDialog;

    /**
     * One meter per instance. Steps are recorded in onCreate, on the first onStart, on the first
     * onResume and on the first focus gain.
     */
    public SpeedMeter speedMeter;

    /**
     * True from the end of onResume until onPause. ScreenshotTask reads it so a screenshot is
     * reported only while this page is in front.
     */
    public boolean resumed;

    public Toolbar toolbar;
    public TextView toolbarTitle;
    /**
     * Defaults to true. When false, setContentView hands the view straight to the framework with
     * no base layout and no toolbar.
     */
    public boolean contentViewEnabled;
    /**
     * Created in onCreate, registered in every onResume, unregistered in every onPause and set to
     * null in onDestroy.
     */
    public ScreenshotObserver screenshotObserver;
    /**
     * Cached by getDelegate, so the delegate is chosen once and then reused for the activity's
     * lifetime.
     */
    public AppCompatDelegate delegate;
    /**
     * These three flags keep each speed step to one record per instance, even when onStart,
     * onResume or focus gain fire again after the page comes back to the front.
     */
    public boolean startLogged;
    public boolean resumeLogged;
    public boolean focusLogged;

    public BaseActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 88882)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 88882);
            return;
        }
        this.tag = getClass().getSimpleName();
        this.contentViewEnabled = true;
        // The meter is built here rather than in onCreate, so onCreate can record its first step
        // before anything else runs.
        this.speedMeter = SpeedMeter.newInstance(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5656876)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5656876);
            return;
        }
        // The step is recorded before the ComponentHolder hook and super.onCreate, so it marks the
        // very start of creation.
        this.speedMeter.recordStep("page_load_create");
        // The pre hook runs before the super call and the matching post hook after it. Every
        // lifecycle method below uses the same bracketing.
        ComponentHolder.getInstance().onActivityPreCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister call in onDestroy.
        BusProvider.getInstance().register(this);
        // Removes the window's default background drawable, so whatever fills the window must draw
        // its own background.
        getWindow().setBackgroundDrawable(null);
        // remember the current activity
        if (!(this instanceof TransDialogActivity) && !(this instanceof DialogFragmentHostActivity)) {
            // Dialog host activities are skipped, so the tracker keeps pointing at the page
            // underneath while one of them is shown.
            PageTracker.setCurrentActivity(this);
        }
        // A main-looper handler makes onChange run on the main thread, which is where
        // AsyncTask.execute has to be called.
        screenshotObserver = new ScreenshotObserver(new Handler(Looper.getMainLooper()));
        ComponentHolder.getInstance().onActivityCreated(this, savedInstanceState);
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12448349)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12448349);
            return;
        }
        // Recorded only on the first start. A later onStart, after the page returns from the
        // background, leaves the step untouched.
        if (!startLogged) {
            this.speedMeter.recordStep("page_load_start");
            startLogged = true;
        }
        ComponentHolder.getInstance().onActivityPreStarted(this);
        super.onStart();
        // analytics
        AnalyticsDispatcher.notifyPageStart(this);
        ComponentHolder.getInstance().onActivityStarted(this);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8130973)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8130973);
            return;
        }
        ComponentHolder.getInstance().onActivityPreStopped(this);
        super.onStop();
        // analytics
        AnalyticsDispatcher.notifyPageEnd(this);
        ComponentHolder.getInstance().onActivityStopped(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8648256)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8648256);
            return;
        }
        if (!resumeLogged) {
            this.speedMeter.recordStep("page_load_resume");
            resumeLogged = true;
        }
        ComponentHolder.getInstance().onActivityPreResumed(this);
        super.onResume();
        Logger2.error(tag, getClass().getSimpleName() + " onBaseActivityResume");
        // Set after super.onResume, so isActivityResumed turns true only once the framework resume
        // has completed.
        resumed = true;

        // page tracker
        if (!(this instanceof TransDialogActivity) && !(this instanceof DialogFragmentHostActivity)) {
            PageTracker.recordPage(getClass().getSimpleName());
            // This is set again on every resume, so returning from another page points the tracker
            // back at this instance.
            PageTracker.setCurrentActivity(this);
        }

        // register screenshot observer
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false, screenshotObserver);
        ComponentHolder.getInstance().onActivityResumed(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6442764)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6442764);
            return;
        }
        ComponentHolder.getInstance().onActivityPrePaused(this);
        super.onPause();
        Logger2.error(tag, getClass().getSimpleName() + " onBaseActivityPause");
        // Cleared before the observer is removed. A task that is still running then sees false and
        // drops its result.
        resumed = false;
        // unregister screenshot observer
        getContentResolver().unregisterContentObserver(screenshotObserver);
        ComponentHolder.getInstance().onActivityPaused(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 740800)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 740800);
            return;
        }
        ComponentHolder.getInstance().onActivityPreDestroyed(this);
        // The dismiss event carries this instance's hashCode and is posted while the activity is
        // still registered on the bus.
        BusProvider.getInstance().post(new DialogEvents.DismissEvent(hashCode()));
        BusProvider.getInstance().unregister(this);
        // The tracker is cleared only if it still points at this instance. A newer page that has
        // already set itself is left in place.
        if (!(this instanceof TransDialogActivity) && !(this instanceof DialogFragmentHostActivity) && PageTracker.getCurrentActivity() == this) {
            PageTracker.setCurrentActivity((AppCompatActivity) null);
        }

        // The dialog is dismissed before the reference is dropped, so it does not outlive the
        // activity on screen.
        dismissProgressDialog();
        progressDialog = null;
        screenshotObserver = null;
        // clear unsubscribes and removes every added subscription but leaves the composite usable.
        // The checks skip a composite that was never created or is already unsubscribed.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
        super.onDestroy();
        ComponentHolder.getInstance().onActivityDestroyed(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, 13714072)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, 13714072));
        }
        // Only down and up actions reach ComponentHolder. Move and cancel events are not
        // forwarded.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
            ComponentHolder.getInstance().onActivityTouched(this, ev);
        }
        // An exception thrown while the view tree handles the event is logged, and the event is
        // then reported as not consumed by returning false.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Logger2.error(tag, e.getMessage());
        }
        return false;
    }

    // content view
    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(layoutResID)}, this, changeQuickRedirect, 3124188)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(layoutResID)}, this, changeQuickRedirect, 3124188);
            return;
        }
        // The layout is inflated with a null parent, so its root layout_ attributes are not
        // applied. The View overload then places it using the stub's params instead.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 7247739)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 7247739);
            return;
        }
        if (!isContentViewEnabled()) {
            try {
                // If the framework call fails, a load-failed toast is shown, the error is logged
                // and the activity finishes.
                super.setContentView(view);
            } catch (Exception e) {
                ToastUtil.showToastWithResId(this, R.string.base_load_failed, true);
                Logger2.error(tag, e);
                this.finish();
            }

        } else {
            // The order matters. The base layout must be in place before initToolbar can find the
            // action mode bar stub and before initToolbarViews can look up the toolbar views.
            setupContentView(view);
            initToolbar();
            initToolbarViews();
        }
    }

    public void setupContentView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, 10598335)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, 10598335);
            return;
        }
        try {
            // If this fails, the activity finishes and returns early, skipping the stub swap
            // below, which would otherwise look up a container that was never inflated.
            super.setContentView(R.layout.base_activity_base_layout);
        } catch (Exception e) {
            ToastUtil.showToastWithResId(this, R.string.base_load_failed, true);
            Logger2.error(tag, e);
            this.finish();
            return;
        }
        // The base layout's container stub is swapped for the caller's view at the same child
        // index, so sibling order in the base layout is kept.
        ViewStub viewStub = (ViewStub) findViewById(R.id.container);
        ViewGroup parent = (ViewGroup) viewStub.getParent();
        int index = parent.indexOfChild(viewStub);
        // removeViewInLayout removes the stub without requesting a separate layout pass; the
        // addView that follows does request one.
        parent.removeViewInLayout(viewStub);
        android.view.ViewGroup.LayoutParams params = viewStub.getLayoutParams();
        // The stub's params are used when it has them. Otherwise addView falls back to the view's
        // own params or the parent's defaults.
        if (params != null) {
            parent.addView(contentView, index, params);
        } else {
            parent.addView(contentView, index);
        }
    }

    public boolean isContentViewEnabled() {
        return contentViewEnabled;
    }

    // toolbar
    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    @SuppressLint({"RestrictedApi"})
    public void initToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14899292)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14899292);
            return;
        }
        final ViewStubCompat actionmodeBarStub = (ViewStubCompat) findViewById(R.id.action_mode_bar_stub);
        // With no stub in the current layout, toolbar is not set here. initToolbarViews then falls
        // back to findViewById on R.id.toolbar.
        if (actionmodeBarStub == null) {
            return;
        }
        actionmodeBarStub.setLayoutResource(R.layout.base_toolbar);
        // The stub is inflated with base_toolbar, and the inflated Toolbar becomes the support
        // action bar.
        toolbar = (Toolbar) actionmodeBarStub.inflate();
        toolbar.setNavigationContentDescription("fff");
        setSupportActionBar(toolbar);
    }

    public void initToolbarViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14935874)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14935874);
            return;
        }
        // Only fields that are still null get filled, so a toolbar already inflated by initToolbar
        // is kept.
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        }
        if (toolbarTitle == null) {
            // A failed lookup or cast leaves toolbarTitle null, and every title step below is then
            // skipped.
            try {
                toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
            } catch (Exception ignored) {
            }
        }
        if (toolbar != null) {
            // The toolbar's built-in title is blanked, so the visible title comes from the
            // separate toolbarTitle view filled below.
            toolbar.setTitle("");
            toolbar.setBackgroundColor(getResources().getColor(R.color.base_black_tinge));
            setSupportActionBar(toolbar);
            // Navigation clicks go through onToolbarNavigationClick, which subclasses can
            // override. By default it calls onBackPressed.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolbarNavigationClick();
                }
            });
        }
        if (toolbarTitle != null) {
            toolbarTitle.setText(getDefaultTitle());
        }
        // A subclass that returns 1 from getToolbarStyle gets a white background, a heavy black
        // title, a black back icon and zero padding. This needs both the toolbar and the title
        // view; otherwise the dark tinge set above stays.
        if (1 == getToolbarStyle() && getToolbar() != null && getToolbarTitle() != null) {
            getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.base_white));
            getToolbarTitle().setTextColor(ContextCompat.getColor(this, R.color.base_black_heavy));
            getToolbar().setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.base_toolbar_back_black));
            getToolbar().setPadding(0, 0, 0, 0);
        }
    }

    public void setToolbarTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 12454028)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 12454028);
            return;
        }
        // Does nothing when the base layout is disabled or no title view was found, for example
        // when contentViewEnabled is false.
        if (isContentViewEnabled() && toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    // click toolbar navigation button
    public void onToolbarNavigationClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7072166)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7072166);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5649329)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5649329);
            return;
        }
        // ComponentHolder hears the back press first. If the framework's back handling throws, the
        // error is logged and the activity finishes instead.
        ComponentHolder.getInstance().onActivityBackPressed(this);
        try {
            super.onBackPressed();
        } catch (Exception e) {
            Logger2.error(tag, e);
            this.finish();
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 13438232)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 13438232);
            return;
        }
        super.setTitle(title);
        // The title is also mirrored onto the toolbar's own title, but only when a toolbar exists.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is boxed as a Byte, 1 or 0, to fit PatchProxy's Object array of arguments.
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4786790)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4786790);
            return;
        }
        ComponentHolder.getInstance().onActivityFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain records a step. Focus losses and later gains are ignored.
        if (hasFocus && !focusLogged) {
            this.speedMeter.recordStep("page_load_focus");
            focusLogged = true;
        }
    }

    public void showProgressDialog(String message, Boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{message, cancelable}, this, changeQuickRedirect, 5354591)) {
            PatchProxy.accessDispatch(new Object[]{message, cancelable}, this, changeQuickRedirect, 5354591);
            return;
        }
        // The dialog is reused, but its settings are applied on every call, so a later call can
        // change the message or whether it can be cancelled.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(cancelable);
        // 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner rather than a bar.
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        try {
            // The dialog is not shown while the activity is finishing. An exception from show is
            // printed and otherwise swallowed.
            if (!isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNonCancelableProgress(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 1140867)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 1140867);
        } else {
            // Passes false, so back presses and outside touches cannot close the dialog; only
            // dismissProgressDialog can.
            showProgressDialog(message, Boolean.valueOf(false));
        }
    }

    public void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4573530)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4573530);
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    // wrapper callbacks

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (PatchProxy.isSupport(new Object[]{receiver, filter}, this, changeQuickRedirect, 12773890)) {
            return ((Intent) PatchProxy.accessDispatch(new Object[]{receiver, filter}, this, changeQuickRedirect, 12773890));
        }
        // AssertionError is caught separately because it is not an Exception. Either failure is
        // printed, reported to ComponentHolder with the class name, and answered with null, the
        // same value a successful call returns when no sticky broadcast matches.
        try {
            return super.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            ComponentHolder.getInstance().onReceiverRegisterFailed(getClass().getSimpleName());
        } catch (AssertionError e) {
            e.printStackTrace();
            ComponentHolder.getInstance().onReceiverRegisterFailed(getClass().getSimpleName());
        }
        return null;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (PatchProxy.isSupport(new Object[]{receiver}, this, changeQuickRedirect, 1346722)) {
            PatchProxy.accessDispatch(new Object[]{receiver}, this, changeQuickRedirect, 1346722);
            return;
        }
        try {
            // Failures are handled as in registerReceiver: printed and reported to ComponentHolder
            // by class name, with nothing rethrown.
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
            ComponentHolder.getInstance().onReceiverUnregisterFailed(getClass().getSimpleName());
        } catch (AssertionError e) {
            e.printStackTrace();
            ComponentHolder.getInstance().onReceiverUnregisterFailed(getClass().getSimpleName());
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{intent, Integer.valueOf(requestCode)}, this, changeQuickRedirect, 3628299)) {
            PatchProxy.accessDispatch(new Object[]{intent, Integer.valueOf(requestCode)}, this, changeQuickRedirect, 3628299);
            return;
        }
        try {
            // A failed launch, such as ActivityNotFoundException, is printed and the call returns
            // normally, so the caller cannot tell it failed.
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 15496731)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 15496731);
            return;
        }
        try {
            // A failure is printed and swallowed here, the same as in startActivityForResult.
            super.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ComponentName startService(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 10877979)) {
            return (ComponentName) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 10877979);
        }
        // Stays null when the start throws, which is also what the framework returns when no
        // matching service exists.
        ComponentName result = null;
        try {
            result = super.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // toolbar style, 1 switches to the white toolbar
    public int getToolbarStyle() {
        // The default of 0 keeps the dark toolbar. Subclasses override this to return 1 for the
        // white style used in initToolbarViews.
        return 0;
    }

    public String getDefaultTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15511427)) {
            return ((String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15511427));
        }
        // Subclasses override this. initToolbarViews writes the value into toolbarTitle, so the
        // default leaves the title empty.
        return "";
    }

    // app compat delegate
    @Override
    public AppCompatDelegate getDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6263836)) {
            return ((AppCompatDelegate) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6263836));
        }
        // ComponentHolder gets the first chance to supply a delegate. If it returns null,
        // AppCompat's own delegate is used, and whichever is chosen stays cached.
        if (delegate == null) {
            delegate = ComponentHolder.getInstance().createAppCompatDelegate(this);
        }
        if (delegate == null) {
            delegate = super.getDelegate();
        }
        return delegate;
    }

    // whether resumed
    public boolean isActivityResumed() {
        return resumed;
    }

    public final void addSubscription(Subscription subscription) {
        if (PatchProxy.isSupport(new Object[]{subscription}, this, changeQuickRedirect, 14464066)) {
            PatchProxy.accessDispatch(new Object[]{subscription}, this, changeQuickRedirect, 14464066);
            return;
        }
        // The composite is created on first use. Everything added is cleared in onDestroy, tying
        // subscription lifetime to the activity.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * An inner class rather than a static one, so onChange can hand the enclosing activity to a
     * new ScreenshotTask.
     */
    private class ScreenshotObserver extends ContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ScreenshotObserver(Handler handler) {
            super(handler);
            // Java requires super(handler) to be the first statement, so here the PatchProxy check
            // follows the super call instead of preceding it.
            if (PatchProxy.isSupport(new Object[]{BaseActivity.this, handler}, this, changeQuickRedirect, 2092272)) {
                PatchProxy.accessDispatch(new Object[]{BaseActivity.this, handler}, this, changeQuickRedirect, 2092272);
            }
        }

        @Override
        public void onChange(boolean selfChange) {
            if (PatchProxy.isSupport(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8549042)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8549042);
                return;
            }
            // Every change notification starts a fresh task. A burst of media changes therefore
            // runs a burst of independent queries.
            new ScreenshotTask(BaseActivity.this).execute(new Void[0]);
        }
    }

    // looks up the newest image and reports it when it looks like a fresh screenshot
    private static class ScreenshotTask extends AsyncTask<Void, Void, String> {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A weak reference keeps a running task from holding a destroyed activity. Both readers
         * return early when it has been cleared.
         */
        public WeakReference<BaseActivity> activityRef;
        /**
         * Matched as substrings against the lowercased path. The Latin entries are all lowercase
         * so that they match after lowercasing.
         */
        public String[] screenshotKeywords;
        public String[] columns;

        public ScreenshotTask(BaseActivity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 15865316)) {
                // On this early return every field stays null, which is why doInBackground and
                // notifyScreenshot check activityRef for null.
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 15865316);
                return;
            }
            screenshotKeywords = new String[]{
                    "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "\u622a\u5c4f"
            };
            // Only the file path and the modification time are read from the newest row.
            columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public String doInBackground(Void... voids) {
            if (PatchProxy.isSupport(new Object[]{voids}, this, changeQuickRedirect, 3914155)) {
                return (String) PatchProxy.accessDispatch(new Object[]{voids}, this, changeQuickRedirect, 3914155);
            }
            Cursor cursor = null;
            // Converted to seconds because DATE_MODIFIED is stored in seconds, so the two values
            // can be subtracted directly.
            long now = System.currentTimeMillis() / 1000;
            try {
                if (activityRef == null) {
                    return null;
                }
                BaseActivity activity = activityRef.get();
                if (activity == null) {
                    return null;
                }
                // The sort order string ends in "desc limit 1", so at most the single most
                // recently added image is returned.
                cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1");
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }
                // FileColumns.DATA and DATE_MODIFIED share their column names with the Images
                // columns requested above, so both indexes resolve.
                int dataIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int dateIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                long dateModified = cursor.getLong(dateIdx);
                // Only images modified within 5 seconds count. With now at 1000, a value of 996
                // gives 4 and is kept, while 994 gives 6 and returns null. A timestamp in the
                // future gives a negative difference and is kept.
                if (now - dateModified > 5) {
                    return null;
                }
                return cursor.getString(dataIdx);
            } catch (Exception e) {
                Logger2.error(BaseActivity.class.getSimpleName(), "handleURIError: " + e.getLocalizedMessage());
                return null;
            } finally {
                // The finally block closes the cursor on every path, including the early returns
                // above.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        @Override
        public void onPostExecute(String path) {
            if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 10204410)) {
                PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 10204410);
                return;
            }
            super.onPostExecute(path);
            // A null or empty path, from no row, a stale image or an error, ends the task without
            // reporting.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            notifyScreenshot(path);
        }

        private void notifyScreenshot(String path) {
            if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 15121686)) {
                PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 15121686);
                return;
            }
            if (activityRef == null) {
                return;
            }
            BaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Both checks run on the main thread at delivery time, so a page that paused while the
            // query ran is not reported.
            if (containsScreenshotKeyword(path) && activity.isActivityResumed()) {
                ComponentHolder.getInstance().onScreenshotCaptured(activity, path);
            }
        }

        private boolean containsScreenshotKeyword(String path) {
            if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 8997051)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 8997051));
            }
            // toLowerCase uses the default locale before the substring checks.
            String lowerCaseName = path.toLowerCase();
            for (String keyword : screenshotKeywords) {
                // The first matching keyword returns true. For example, a path ending in
                // "Screenshots/Screenshot_1.png" lowercases to contain "screenshot".
                if (lowerCaseName.contains(keyword)) {
                    return true;
                }
            }
            return false;
        }

    }
}
