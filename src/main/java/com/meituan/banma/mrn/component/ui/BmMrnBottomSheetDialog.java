/*
 * Shows an MRN page as a bottom sheet laid over the current AppCompatActivity. showInActivity
 * picks the host container, removes any earlier sheet, inflates this layout, stores the page Uri
 * and adds the view. onFinishInflate runs during that inflation: it binds the views and sets up
 * the BottomSheetBehavior with default Config values. Adding the view fires onAttachedToWindow,
 * which puts a BmMrnFragment carrying the Uri into the sheet container. setConfig later changes
 * state, heights, dim colour and flags; the sheet removes itself when hidden, when closed by
 * config or when the fragment cannot be added, and detaching removes the fragment and reports the
 * bundle as detached.
 */
package com.meituan.banma.mrn.component.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.android.mrn.config.MrnConfigHelper;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.utils.ScreenUtils;
import com.meituan.banma.mrn.MrnResources.ResIds;
import com.meituan.banma.mrn.MrnResources.ResLayouts;
import com.meituan.banma.mrn.MrnResources.ResStrings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BmMrnBottomSheetDialog extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Uri uri;
    public String mrnBundleName;
    public BmMrnFragment fragment;
    public FragmentManager fragmentManager;

    @BindView(ResIds.fl_container)
    public FrameLayout mFlContainer;
    @BindView(ResIds.coordinatorLayout)
    public CoordinatorLayout mCoordinatorLayout;
    @BindView(ResIds.bg_top)
    public View mBgTop;
    @BindView(ResIds.bg_mid)
    public View mBgMid;

    public BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    /**
     * When false, the drag callback puts the sheet back to settleState as soon as a drag starts.
     */
    public boolean draggable;
    /**
     * Behavior state seen at the end of the last state callback; BottomSheetBehavior states start
     * at 1, so 0 means none has been recorded yet.
     */
    public int settleState;
    /**
     * Stored from Config as 0 or 1; nothing in this class reads it.
     */
    public int handleBackPressed;

    /**
     * Every constructor starts with dragging allowed and back handling off, the same values the
     * default Config later applies in initBehavior.
     */
    public BmMrnBottomSheetDialog(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9753297)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9753297);
            return;
        }
        draggable = true;
        handleBackPressed = 0;
    }

    public BmMrnBottomSheetDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 12397150)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 12397150);
            return;
        }
        draggable = true;
        handleBackPressed = 0;
    }

    public BmMrnBottomSheetDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 6406983)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 6406983);
            return;
        }
        draggable = true;
        handleBackPressed = 0;
    }

    /**
     * 在当前activity里创建并打开bottomSheetDialog
     */
    public static boolean showInActivity(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 16095197)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 16095197);
        }
        // Only an AppCompatActivity can host the sheet, because onAttachedToWindow casts the
        // context to one to get the support FragmentManager.
        Activity activity = CsiInfoHelper.getTopActivity();
        if (activity == null) {
            Logger2.error("BmMrnBottomSheetDialog", new IllegalStateException("activity不可用，url=" + uri));
            return false;
        } else if (!(activity instanceof AppCompatActivity)) {
            Logger2.error("BmMrnBottomSheetDialog", new IllegalStateException("activity不是AppCompatActivity，url=" + uri + ", activityName:" + activity.getClass().getName()));
            // The toast appears only in debuggable builds; both failure paths return false without
            // adding anything.
            if (AppUtils.isDebuggable(activity)) {
                ToastUtils.showToast("打开MRN底部弹窗失败，当前act:" + activity.getClass().getName() + "不是AppCompatActivity类型！");
            }
            return false;
        }

        ViewGroup contentGroup = findContentGroup(activity);

        // A container holds at most one sheet: an earlier view with this id is removed first,
        // which detaches it and removes its fragment.
        View oldBottomSheetDialog = contentGroup.findViewById(ResIds.ll_container_bottom_dialog);
        if (oldBottomSheetDialog != null) {
            contentGroup.removeView(oldBottomSheetDialog);
        }

        // attachToRoot is false so that setUri runs before addView; adding attaches the view and
        // triggers onAttachedToWindow, which needs uri to be set already.
        BmMrnBottomSheetDialog bottomSheetDialog = (BmMrnBottomSheetDialog) LayoutInflater.from(activity)
                .inflate(ResLayouts.view_mrn_coordinator_layout, contentGroup, false);

        bottomSheetDialog.setUri(uri);
        contentGroup.addView(bottomSheetDialog);

        // The host container may be hidden, so it is made visible for the sheet to show.
        if (contentGroup.getVisibility() != View.VISIBLE) {
            contentGroup.setVisibility(View.VISIBLE);
        }

        return true;
    }

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return bottomSheetBehavior;
    }

    /**
     * applyConfig may already have removed this view when state is 3; visibility is still set on
     * it afterwards.
     */
    public void setConfig(@NonNull Config config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 16014627)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 16014627);
            return;
        }
        applyConfig(config);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public Uri getUri() {
        return uri;
    }

    public String getMrnBundleName() {
        return mrnBundleName;
    }

    /**
     * findViewWithTag also matches the content view itself; the result is cast to ViewGroup
     * whichever view carries the tag.
     */
    private static ViewGroup findContentGroup(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 13410831)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 13410831);
        }
        // content view，其id=ResIds.content
        ViewGroup contentGroup = (ViewGroup) activity.findViewById(ResIds.content);
        // 尝试查找tag为bm_mrn_tag_bottom_sheet_dialog字符串的ViewGroup
        ViewGroup bmMrnGroup = (ViewGroup) contentGroup.findViewWithTag(activity.getResources().getString(ResStrings.bm_mrn_tag_bottom_sheet_dialog));

        // 如果当前contentView里没有包含带该tag的容器，则使用contentView；否则把该容器当做contentView使用
        if (bmMrnGroup == null) {
            return contentGroup;
        }

        return bmMrnGroup;
    }

    /**
     * With mrn_biz=a and mrn_entry=b the bundle name is rn_a_b; a missing parameter becomes the
     * text null, as in rn_null_b.
     */
    private void setUri(Uri uri) {
        this.uri = uri;
        // Named as the MRN bundle of the page: rn_ + mrn_biz + _ + mrn_entry.
        this.mrnBundleName = "rn_" + uri.getQueryParameter("mrn_biz") + "_" + uri.getQueryParameter("mrn_entry");
    }

    /**
     * Each attach creates a new fragment, passes the Uri under mrn_arg and adds it to
     * fl_container; commitAllowingStateLoss lets this run even after the activity has saved its
     * state. Any failure, such as a context that is not an AppCompatActivity, removes the sheet so
     * no empty overlay stays on screen.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2700033)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2700033);
            return;
        }
        super.onAttachedToWindow();
        try {
            fragment = new BmMrnFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("mrn_arg", uri);
            fragment.setArguments(bundle);
            fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
            fragmentManager.beginTransaction().add(ResIds.fl_container, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            removeSelf();
            Logger2.error("BmMrnBottomSheetDialog", e);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3619848)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3619848);
            return;
        }
        // If attach failed early, fragmentManager or fragment is null; the exception is caught and
        // logged, onBundleDetached is then skipped, and super.onDetachedFromWindow still runs.
        try {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            MrnConfigHelper.onBundleDetached(mrnBundleName);
        } catch (Exception e) {
            Logger2.error("BmMrnBottomSheetDialog", e);
        }

        super.onDetachedFromWindow();
    }

    /**
     * Each integer field acts only on the values checked below, and any other value keeps the
     * current setting; an empty dimColor and non-positive heights are skipped too.
     */
    private void applyConfig(@NonNull Config config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 16368641)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 16368641);
            return;
        }
        // State 3 removes the sheet and ignores every other field; state 0 or any unlisted value
        // leaves the state as it is.
        if (config.state == 3) {
            removeSelf();
            return;
        } else if (config.state == 1) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (config.state == 2) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // An unparsable colour string is logged and the previous colour is kept.
        if (!TextUtils.isEmpty(config.dimColor)) {
            try {
                int dimColor = Color.parseColor(config.dimColor);
                mBgTop.setBackgroundColor(dimColor);
                mBgMid.setBackgroundColor(dimColor);
            } catch (Exception e) {
                Logger2.warn("BmMrnBottomSheetDialog", e);
            }
        }

        if (config.collapsedHeight > 0) {
            bottomSheetBehavior.setPeekHeight(config.collapsedHeight);
        }
        if (config.expandedHeight > 0) {
            // expandedHeight is raised to at least collapsedHeight, so expanded 300 with collapsed
            // 500 gives a CoordinatorLayout height of 500; the raised value is also written back
            // into the caller's Config.
            if (config.expandedHeight < config.collapsedHeight) {
                config.expandedHeight = config.collapsedHeight;
                Logger2.debug("BmMrnBottomSheetDialog", "修正expandedHeight为" + config.collapsedHeight);
            }
            ViewGroup.LayoutParams lp = mCoordinatorLayout.getLayoutParams();
            lp.height = config.expandedHeight;
            mCoordinatorLayout.setLayoutParams(lp);
        }

        if (config.hideable == 1) {
            bottomSheetBehavior.setHideable(true);
        } else if (config.hideable == 0) {
            bottomSheetBehavior.setHideable(false);
        }

        if (config.draggable == 1) {
            draggable = true;
        } else if (config.draggable == 0) {
            draggable = false;
        }

        // collapsible 0 sets skipCollapsed, so a sheet that has been expanded goes straight to
        // hidden instead of stopping at the collapsed height.
        if (config.collapsible == 0) {
            bottomSheetBehavior.setSkipCollapsed(true);
        } else if (config.collapsible == 1) {
            bottomSheetBehavior.setSkipCollapsed(false);
        }

        if (config.handleBackPressed == 1) {
            handleBackPressed = 1;
        } else if (config.handleBackPressed == 0) {
            handleBackPressed = 0;
        }
    }

    /**
     * Removing the view from its parent triggers onDetachedFromWindow, which removes the fragment;
     * with no parent, the cast call fails and the error is only logged.
     */
    private void removeSelf() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10010176)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10010176);
            return;
        }
        try {
            ((ViewGroup) getParent()).removeView(this);
        } catch (Exception e) {
            Logger2.warn("BmMrnBottomSheetDialog", e);
        }
    }

    /**
     * Runs inside showInActivity's inflate call, before setUri, so the views and the behavior
     * exist before any config is applied or the view is attached.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7738849)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7738849);
            return;
        }
        super.onFinishInflate();

        ButterKnife.bind(this);

        initBehavior();
    }

    /**
     * BottomSheetBehavior.from throws unless mFlContainer sits in a CoordinatorLayout with a
     * BottomSheetBehavior in its layout params. The callback is set before the default Config is
     * applied; its state 1 expands the sheet, and on a 2000-pixel screen its heights are 1400 and
     * 600.
     */
    private void initBehavior() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9487213)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9487213);
            return;
        }
        bottomSheetBehavior = BottomSheetBehavior.from(mFlContainer);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding removes the sheet, and the top background takes clicks only while
                // expanded. When dragging is off, the start of a drag reverts to the state
                // recorded before it, unless none has been recorded yet; settleState is then set
                // to whatever state the behavior now reports.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    removeSelf();
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mBgTop.setClickable(false);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    mBgTop.setClickable(true);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // 不可拖动时恢复到拖动前的状态
                    if (!draggable && settleState != 0) {
                        bottomSheetBehavior.setState(settleState);
                    }
                }
                settleState = bottomSheetBehavior.getState();
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The dim follows slideOffset, which is 1 when expanded and 0 at the collapsed
                // height, so the background darkens as the sheet rises.
                applyBgAlpha(slideOffset);
            }
        });
        // 末尾加载为与默认config一致
        applyConfig(new Config());
    }

    private void applyBgAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, 10870812)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, 10870812);
            return;
        }
        mBgTop.setAlpha(alpha);
        mBgMid.setAlpha(alpha);
    }

    /**
     * Reached through the click listener bound on bg_top; the state callback turns clicks on
     * bg_top off while collapsed and back on when expanded.
     */
    @OnClick(2131492959)
    public void onBgTopClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1848462)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1848462);
            return;
        }
        // 点击背景隐藏当前弹窗
        // 当前弹窗无法隐藏且为展开状态时切换为折叠状态
        try {
            if (bottomSheetBehavior.isHideable()) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                Logger2.debug("BmMrnBottomSheetDialog", "onBgTopClick, 当前弹窗被设置为不可隐藏，切换为折叠状态");
            } else {
                Logger2.debug("BmMrnBottomSheetDialog", "onBgTopClick, 当前弹窗被设置为不可隐藏");
            }
        } catch (Exception e) {
            Logger2.error("BmMrnBottomSheetDialog", e);
        }
    }

    /**
     * @apiNote state有可选值: 0不做处理, 1展开, 2折叠, 3关闭
     * dimColor有可选值: 半透明的色值, 如"#B3000000"
     * expandedHeight不传时, 默认高度为屏幕高度 * 0.7, 传非正值时不做处理
     * collapsedHeight不传时, 默认高度为屏幕高度 * 0.3, 传非正值时不做处理
     * handleBackPressed默认为0, 其它参数默认为1
     */
    public static class Config extends BaseBean{

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * collapsible, hideable, draggable and handleBackPressed use 1 for on and 0 for off;
         * applyConfig ignores any other value.
         */
        public int state;
        public int collapsible;
        public int hideable;
        public String dimColor;
        public int expandedHeight;
        public int collapsedHeight;
        public int draggable;
        public int handleBackPressed;

        /**
         * The cast truncates the screen-based defaults: a 1999-pixel screen gives expandedHeight
         * 1399 and collapsedHeight 599.
         */
        public Config() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12725924)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12725924);
                return;
            }
            state = 1;
            collapsible = 1;
            hideable = 1;
            dimColor = "#B3000000";
            expandedHeight = (int) (ScreenUtils.getScreenHeight() * 0.7);
            collapsedHeight = (int) (ScreenUtils.getScreenHeight() * 0.3);
            draggable = 1;
            handleBackPressed = 0;
        }
    }

}
