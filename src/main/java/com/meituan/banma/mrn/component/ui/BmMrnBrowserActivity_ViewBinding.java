/*
 * Binds the six view fields of BmMrnBrowserActivity by looking each one up by resource id in a
 * given root view, and clears them again in unbind. The constructor must run before the activity
 * touches those fields. ButterKnife's findRequired helpers throw if a view is missing or has the
 * wrong type, using the quoted field description in the message.
 */
package com.meituan.banma.mrn.component.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.mrn.MrnResources.ResIds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BmMrnBrowserActivity_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity whose fields are bound. unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    public BmMrnBrowserActivity target;

    @UiThread
    public BmMrnBrowserActivity_ViewBinding(BmMrnBrowserActivity target, View view) {
        if (PatchProxy.isSupport(new Object[]{target, view}, this, changeQuickRedirect, 2783866)) {
            PatchProxy.accessDispatch(new Object[]{target, view}, this, changeQuickRedirect, 2783866);
            return;
        }
        this.target = target;

        target.mIvClose = Utils.findRequiredViewAsType(view, ResIds.iv_close, "field 'mIvClose'", ImageView.class);
        target.mFlMask = Utils.findRequiredView(view, ResIds.fl_mask, "field 'mFlMask'");
        target.mTvTitle = Utils.findRequiredViewAsType(view, ResIds.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRlBar = Utils.findRequiredViewAsType(view, ResIds.rl_bar, "field 'mRlBar'", RelativeLayout.class);
        target.mBarMask = Utils.findRequiredView(view, ResIds.v_bar_mask, "field 'mBarMask'");
        target.mBrowserContainer = Utils.findRequiredViewAsType(view, ResIds.ll_browser_container, "field 'mBrowserContainer'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11018275)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11018275);
            return;
        }
        // Calling unbind a second time throws IllegalStateException because target is already
        // null. Nulling the fields afterwards drops the activity's references to its views.
        BmMrnBrowserActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mIvClose = null;
            target.mFlMask = null;
            target.mTvTitle = null;
            target.mRlBar = null;
            target.mBarMask = null;
            target.mBrowserContainer = null;
        }
    }
}
