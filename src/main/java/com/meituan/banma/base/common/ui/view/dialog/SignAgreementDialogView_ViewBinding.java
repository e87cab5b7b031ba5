/*
 * ButterKnife binding for SignAgreementDialogView. The constructor looks up the image view and
 * three text views under the given root and stores them in the target's fields; unbind clears all
 * four fields and the target. A binding can be unbound once, and a second unbind throws.
 */
package com.meituan.banma.base.common.ui.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.base.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SignAgreementDialogView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SignAgreementDialogView target;

    @UiThread
    public SignAgreementDialogView_ViewBinding(SignAgreementDialogView signAgreementDialogView, View view) {
        Object[] objArr = {signAgreementDialogView, view};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12104300)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12104300);
            return;
        }
        this.target = signAgreementDialogView;
        // Each lookup throws with the field's name if the id is absent or has the wrong type, so a
        // layout missing any of these four ids cannot be bound at all.
        signAgreementDialogView.mIvBg = Utils.findRequiredViewAsType(view, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        signAgreementDialogView.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        signAgreementDialogView.mTvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'mTvContent'", TextView.class);
        signAgreementDialogView.mTvViceContent = Utils.findRequiredViewAsType(view, R.id.tv_vice_content, "field 'mTvViceContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10062693)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10062693);
            return;
        }
        SignAgreementDialogView signAgreementDialogView = this.target;
        // Rejects a repeated unbind instead of nulling fields on a target it no longer holds.
        if (signAgreementDialogView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what lets the null check above catch a repeated call. The four
        // fields are then nulled so the view stops referencing its children through them.
        this.target = null;
        signAgreementDialogView.mIvBg = null;
        signAgreementDialogView.mTvTitle = null;
        signAgreementDialogView.mTvContent = null;
        signAgreementDialogView.mTvViceContent = null;
    }
}
