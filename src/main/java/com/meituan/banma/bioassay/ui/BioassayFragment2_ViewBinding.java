/*
 * Connects BioassayFragment2 to its layout on top of the media recorder base binding. The
 * constructor fills the fragment's guide images, action texts, countdown, error text, status icon
 * and mask view, and wires the close view to onCloseClick. unbind reverses this: it nulls those
 * fields, detaches the close listener, and then lets the base binding clear its part. A repeated
 * unbind throws.
 */
package com.meituan.banma.bioassay.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.bioassay.R;
import com.meituan.banma.bioassay.camera.MediaRecorderFragment_ViewBinding;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BioassayFragment2_ViewBinding extends MediaRecorderFragment_ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound fragment, or null once unbind has run.
     */
    public BioassayFragment2 target3;
    public View closeButton;

    @UiThread
    public BioassayFragment2_ViewBinding(final BioassayFragment2 target, View source) {
        // super runs before the patch check, as Java requires, so the base bindings happen even
        // when a redirect takes over the rest.
        super(target, source);
        Object[] args = new Object[]{target, source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5025003)) {
            PatchProxy.accessDispatch(args, this, redirect, 5025003);
            return;
        }
        this.target3 = target;
        // findRequiredViewAsType both looks up and casts, so a missing id or a view of a different
        // type fails here at bind time.
        target.ivActionGuide = Utils.findRequiredViewAsType(source, R.id.iv_smile_action_video_guide, "field 'ivActionGuide'", ImageView.class);
        target.ivActionGuideLeft = Utils.findRequiredViewAsType(source, R.id.iv_smile_action_video_guide_left, "field 'ivActionGuideLeft'", ImageView.class);
        target.ivActionGuideRight = Utils.findRequiredViewAsType(source, R.id.iv_smile_action_video_guide_right, "field 'ivActionGuideRight'", ImageView.class);
        target.lyAction = Utils.findRequiredViewAsType(source, R.id.ly_action, "field 'lyAction'", LinearLayout.class);
        target.tvActionName = Utils.findRequiredViewAsType(source, R.id.tv_action_name, "field 'tvActionName'", TextView.class);
        target.tvActionDescription = Utils.findRequiredViewAsType(source, R.id.tv_action_description, "field 'tvActionDescription'", TextView.class);
        target.tvTimeCountDown = Utils.findRequiredViewAsType(source, R.id.tv_time_count_down, "field 'tvTimeCountDown'", TextView.class);
        target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
        target.guideEye = Utils.findRequiredViewAsType(source, R.id.iv_smile_action_video_guide_eye, "field 'guideEye'", ImageView.class);
        target.guideMouth = Utils.findRequiredViewAsType(source, R.id.iv_smile_action_video_guide_mouth, "field 'guideMouth'", ImageView.class);
        target.ivBioassayStatus = Utils.findRequiredViewAsType(source, R.id.iv_bioassay_status, "field 'ivBioassayStatus'", ImageView.class);
        // guideMaskView is bound as a plain View, so any view type in the layout is accepted.
        target.guideMaskView = Utils.findRequiredView(source, R.id.guide_mask_view, "field 'guideMaskView'");
        // The close view is kept only so unbind can detach its listener; the fragment gets no
        // field for it.
        View findRequiredView = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
        this.closeButton = findRequiredView;
        // The debouncing listener keeps a quick double tap from calling onCloseClick twice.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6038352)) {
            PatchProxy.accessDispatch(args, this, redirect, 6038352);
            return;
        }
        // A null target3 means the bindings were already cleared, which leads to the
        // IllegalStateException below.
        BioassayFragment2 target = this.target3;
        if (target != null) {
            this.target3 = null;
            target.ivActionGuide = null;
            target.ivActionGuideLeft = null;
            target.ivActionGuideRight = null;
            target.lyAction = null;
            target.tvActionName = null;
            target.tvActionDescription = null;
            target.tvTimeCountDown = null;
            target.tvErrorMsg = null;
            target.guideEye = null;
            target.guideMouth = null;
            target.ivBioassayStatus = null;
            // Every field set in the constructor is nulled here; a field added there must also be
            // cleared here, or the fragment keeps a stale view after unbind.
            target.guideMaskView = null;
            this.closeButton.setOnClickListener(null);
            this.closeButton = null;
            // The base class clears its own bindings only after this class's fields are released.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
