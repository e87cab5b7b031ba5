/*
 * A loading overlay that, when inflated from XML, fills itself from base_view_loading_layout and
 * binds its progress bar and text with ButterKnife. reload shows the view, shows the progress bar
 * unless showProgress is false, and hides the text. A tap acts only while clickEnabled and
 * reloadPending are both true. It then calls reload, notifies the ReloadHandler and clears
 * reloadPending, so further taps do nothing until the flag is set again through the public field.
 * progress and textView are bound only in onFinishInflate, so reload and setTextImage need the
 * view to have been inflated first.
 */
package com.meituan.banma.base.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean clickEnabled;
    @BindView(R.id.loading_progress)
    public ProgressBar progress;
    public ReloadHandler reloadHandler;
    /**
     * Must be set to true through the field for a tap to reload; the click handler sets it back to
     * false.
     */
    public boolean reloadPending;
    public boolean showProgress;
    @BindView(R.id.loading_text)
    public TextView textView;

    public interface ReloadHandler {
        void onReload();
    }

    /**
     * Passes through to the three-argument constructor, which sets the defaults, and the patch
     * check runs afterwards.
     */
    public LoadingView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6674616)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6674616);
        }
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 510016)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 510016);
        }
    }

    public LoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6013301)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6013301);
            return;
        }
        // Taps are on and the spinner is shown by default.
        this.clickEnabled = true;
        this.showProgress = true;
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5936956)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5936956);
            return;
        }
        super.onFinishInflate();
        // Inflating into this view attaches the children to it, and that must happen before
        // ButterKnife.bind so the ids can be found.
        LayoutInflater.from(getContext()).inflate(R.layout.base_view_loading_layout, this);
        ButterKnife.bind(this);
        // A click restarts loading only while enabled and a reload is pending.
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (LoadingView.this.clickEnabled && LoadingView.this.reloadPending) {
                    // reload runs before the handler, so the spinner is already showing when the
                    // handler starts its work.
                    LoadingView.this.reload();
                    if (LoadingView.this.reloadHandler != null) {
                        LoadingView.this.reloadHandler.onReload();
                    }
                    LoadingView.this.reloadPending = false;
                }
            }
        });
    }

    public void setReloadHandler(ReloadHandler reloadHandler) {
        this.reloadHandler = reloadHandler;
    }

    public void setTextImage(int drawableRes) {
        Object[] objArr = {Integer.valueOf(drawableRes)};
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5949783)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5949783);
        } else {
            // Puts the drawable above the text; passing 0 for the other sides clears any drawables
            // there.
            this.textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        }
    }

    public void reload() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14821875)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14821875);
            return;
        }
        setVisibility(View.VISIBLE);
        // With showProgress false the spinner is GONE, so the view shows neither spinner nor text.
        this.progress.setVisibility(this.showProgress ? View.VISIBLE : View.GONE);
        this.textView.setVisibility(View.GONE);
    }

    /**
     * Takes effect at the next reload, and does not change a spinner that is already showing.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
