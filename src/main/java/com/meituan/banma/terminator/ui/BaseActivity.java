/*
 * Base activity that timestamps page-load milestones into a per-instance SpeedMeterHolder and
 * reports them once. The constructor creates the holder keyed by the concrete class name.
 * Lifecycle callbacks record create, start, resume and first window focus, and a subclass ends the
 * measurement by calling endPageLoad. Every milestone after create has its own flag, so repeated
 * starts, resumes or focus changes record nothing new.
 */
package com.meituan.banma.terminator.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.banma.terminator.metrics.SpeedMeterHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Once-only guards that start false; a recreated activity is a new instance and measures again
     * from scratch.
     */
    public boolean endLogged;
    public boolean focusLogged;
    public SpeedMeterHolder pageMetrics;
    public boolean resumeLogged;
    public boolean startLogged;

    public BaseActivity() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 9350608)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 9350608);
            return;
        }
        // getClass() gives the subclass name, so each page's metrics are keyed by its own activity
        // type.
        this.pageMetrics = new SpeedMeterHolder(getClass().getName());
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] params = {bundle};
        ChangeQuickRedirect changeQuickRedirect = BaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 13650948)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 13650948);
            return;
        }
        // Recorded before super.onCreate, so this mark comes before the framework's creation work.
        // It needs no flag because onCreate runs once per instance.
        this.pageMetrics.speedMeter.recordStep("page_load_create");
        super.onCreate(bundle);
    }

    @Override
    public void onStart() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 7606030)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 7606030);
            return;
        }
        if (!this.startLogged) {
            this.pageMetrics.speedMeter.recordStep("page_load_start");
            this.startLogged = true;
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 9083076)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 9083076);
            return;
        }
        if (!this.resumeLogged) {
            this.pageMetrics.speedMeter.recordStep("page_load_resume");
            this.resumeLogged = true;
        }
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Object[] params = {new Byte(hasFocus ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = BaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 7608994)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 7608994);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Only the first gain of focus counts; later losing and regaining focus leaves the
        // recorded step as it is.
        if (hasFocus && !this.focusLogged) {
            this.pageMetrics.speedMeter.recordStep("page_load_focus");
            this.focusLogged = true;
        }
    }

    public void endPageLoad() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 14347806)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 14347806);
        } else if (!this.endLogged && this.pageMetrics != null && this.pageMetrics.speedMeter != null) {
            this.pageMetrics.speedMeter.report();
            this.endLogged = true;
        }
    }
}
