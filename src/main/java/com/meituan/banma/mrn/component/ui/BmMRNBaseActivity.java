/*
 * Base activity for MRN pages that adds app-level hooks to the platform container. onCreate
 * registers the activity on the event bus, tags a restored page's URI with reCreate=true and may
 * report the restore. It then builds an MrnContainerDelegate, which receives the lifecycle events
 * from create through destroy. Down and up touches go to ComponentHolder, and activity results fan
 * out to ActivityResultManager and CsiActivityManager. getUri and getHostObject answer the
 * delegate's ContainerHost queries.
 */
package com.meituan.banma.mrn.component.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.monitor.MonitorPrefs;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.mrn.component.proxy.ActivityResultManager;
import com.meituan.banma.router.component.ComponentHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BmMRNBaseActivity extends MRNBaseActivity implements MrnContainerDelegate.ContainerHost {
    /**
     * Each method asks PatchProxy.isSupport whether this field routes its constant to a patch; if
     * so, accessDispatch runs instead and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate before super.onCreate, and every later lifecycle method here uses it without
     * a null check.
     */
    public MrnContainerDelegate lifecycleHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7203124)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7203124);
            return;
        }
        BusProvider.getInstance().register(this);
        Uri uri = getIntent().getData();
        // Runs only when the activity is restored from saved state and was opened with a URI; a
        // first launch or a URI-less intent skips both the tag and the report.
        if (!(savedInstanceState == null || uri == null)) {
            // Mark the page as re-created after a process/activity restore
            Intent intent = getIntent();
            // appendQueryParameter adds to the existing query, so ...?mrn_entry=a becomes
            // ...?mrn_entry=a&reCreate=true. Doing this before the delegate is built and before
            // super.onCreate means later reads of getIntent().getData(), including I() and
            // getUri(), see the tag.
            intent.setData(uri.buildUpon().appendQueryParameter("reCreate", "true").build());
            if (MonitorPrefs.isPercentHit(128)) {
                // The report reads from uri, fetched before tagging, and adds each value only when
                // it is non-empty, so missing values are left out rather than sent blank.
                MonitorReporter.Report report = MonitorReporter.getInstance().createReport("activityRestore");
                String mrnEntry = uri.getQueryParameter("mrn_entry");
                if (!TextUtils.isEmpty(mrnEntry)) {
                    report.addParam("mrn_entry", mrnEntry);
                }
                String mrnComponent = uri.getQueryParameter("mrn_component");
                if (!TextUtils.isEmpty(mrnComponent)) {
                    report.addParam("mrn_component", mrnComponent);
                }
                if (!TextUtils.isEmpty(AppConstants.brand)) {
                    report.addParam("brand", AppConstants.brand);
                }
                if (!TextUtils.isEmpty(AppConstants.deviceType)) {
                    report.addParam("dType", AppConstants.deviceType);
                }
                if (!TextUtils.isEmpty(AppConstants.deviceVersion)) {
                    report.addParam("dVersion", AppConstants.deviceVersion);
                }
                report.send();
            }
        }
        this.lifecycleHelper = new MrnContainerDelegate(this);
        // The delegate gets onContainerCreate before super.onCreate runs the base container's own
        // setup.
        this.lifecycleHelper.onContainerCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14497562)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14497562);
            return;
        }
        super.onPostCreate(savedInstanceState);
        // Attached only after super.onPostCreate has returned.
        this.lifecycleHelper.onDelegateAttached(C());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 12727284)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 12727284);
        }
        // Only ACTION_DOWN and ACTION_UP are forwarded. Every event still reaches super.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            ComponentHolder.getInstance().onActivityTouched(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1350224)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1350224);
            return;
        }
        Statistics.disableAutoPV(AppUtil.generatePageInfoKey(this));
        super.onResume();
        // The delegate resumes after the base activity, and in onPause it also pauses after it.
        this.lifecycleHelper.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7699851)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7699851);
            return;
        }
        super.onPause();
        this.lifecycleHelper.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 2622151)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 2622151);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches all three receivers in turn: the base activity, then the one-shot
        // listener table, then CsiActivityManager.
        ActivityResultManager.getInstance().dispatchResult(requestCode, resultCode, data);
        CsiActivityManager.getInstance().dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5364056)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5364056);
            return;
        }
        // Teardown mirrors onCreate: unregister from the bus and destroy the delegate before the
        // base activity is destroyed.
        BusProvider.getInstance().unregister(this);
        this.lifecycleHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * Returns the current intent's data, so after a restore it carries the reCreate=true tag.
     */
    @Override
    public Uri I() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3910943)) {
            return (Uri) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3910943);
        }
        return getIntent().getData();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1639919)) {
            // When a patch handles this call, super.onBackPressed is not called, so the default
            // back handling is skipped.
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1639919);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Object J() {
        return this;
    }

    /**
     * The container delegate's names for I() and J().
     */
    @Override
    public Uri getUri() {
        return I();
    }

    @Override
    public Object getHostObject() {
        return J();
    }
}
