/*
 * ButterKnife binding that assigns the two text fields of a CommonDynamicDialogView from a root
 * view and clears them again. The constructor does the lookups and unbind reverses them. unbind
 * may be called only once per binding.
 */
package com.meituan.banma.base.common.ui.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.base.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonDynamicDialogView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CommonDynamicDialogView target;

    @UiThread
    public CommonDynamicDialogView_ViewBinding(CommonDynamicDialogView commonDynamicDialogView, View view) {
        Object[] objArr = {commonDynamicDialogView, view};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1562503)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1562503);
            return;
        }
        this.target = commonDynamicDialogView;
        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and
        // the quoted field name appears in the message.
        commonDynamicDialogView.mTvContent = Utils.findRequiredViewAsType(view, R.id.base_tv_content, "field 'mTvContent'", TextView.class);
        commonDynamicDialogView.mTvViceContent = Utils.findRequiredViewAsType(view, R.id.base_tv_vice_content, "field 'mTvViceContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1627346)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1627346);
            return;
        }
        CommonDynamicDialogView commonDynamicDialogView = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (commonDynamicDialogView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target is what lets the check above detect a repeated call. The fields are then
        // nulled so the view no longer references its children through them.
        this.target = null;
        commonDynamicDialogView.mTvContent = null;
        commonDynamicDialogView.mTvViceContent = null;
    }
}
