/*
 * Sets LoadingView's textView and progress fields to the children with ids loading_text and
 * loading_progress under the given root view, and clears those fields again in unbind.
 * ButterKnife.bind in LoadingView.onFinishInflate creates this binding, using the LoadingView
 * itself as the root.
 */
package com.meituan.banma.base.common.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.base.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingView_ViewBinding implements Unbinder {
    public LoadingView target;
    public static ChangeQuickRedirect changeQuickRedirect;

    @UiThread
    public LoadingView_ViewBinding(LoadingView loadingView, View view) {
        Object[] objArr = {loadingView, view};
        ChangeQuickRedirect changeQuickRedirect = LoadingView_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8462043)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8462043);
            return;
        }
        // The target is kept so unbind can clear its fields later.
        this.target = loadingView;
        // findRequiredViewAsType fails, naming the field in its message, if the id is missing or
        // the view has another type.
        loadingView.textView = Utils.findRequiredViewAsType(view, R.id.loading_text, "field 'textView'", TextView.class);
        loadingView.progress = Utils.findRequiredViewAsType(view, R.id.loading_progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingView_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6186099)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6186099);
            return;
        }
        LoadingView loadingView = this.target;
        // A second unbind throws, because target is already null.
        if (loadingView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means this binding cannot clear the fields of the same view twice.
        this.target = null;
        loadingView.textView = null;
        loadingView.progress = null;
    }
}
