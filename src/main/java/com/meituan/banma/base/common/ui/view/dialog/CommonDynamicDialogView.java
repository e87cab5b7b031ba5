/*
 * Dialog body view that fills two text fields from a DynDialogParams and hands itself to
 * DialogViewUtil.showDialog. show inflates base_dialog_dynamic, binds the main and vice content,
 * and then shows the dialog with the params' title as the dialog title. ButterKnife wires the text
 * views in onFinishInflate, so the setters work only after inflation has finished.
 */
package com.meituan.banma.base.common.ui.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.base.common.ui.view.MaxHeightScrollView;
import com.meituan.banma.router.banma.DynDialogParams;
import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonDynamicDialogView extends MaxHeightScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.base_tv_content)
    public TextView mTvContent;
    @BindView(R.id.base_tv_vice_content)
    public TextView mTvViceContent;

    public CommonDynamicDialogView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2605169)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2605169);
        }
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3668390)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3668390);
            return;
        }
        // The superclass runs first, then binding. ButterKnife looks up the two text ids among the
        // inflated children, which exist only once inflation is done; without this call both
        // fields stay null and the setters fail.
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setContent(DynDialogParams dynDialogParams) {
        Object[] objArr = {dynDialogParams};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4703926)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4703926);
        } else {
            // The trailing 0 is passed through unchanged to bindContent; SignAgreementDialogView
            // passes 12 in the same position.
            DialogViewUtil.bindContent(getContext(), dynDialogParams, this.mTvContent, 0);
        }
    }

    public void setViceContent(DynDialogParams dynDialogParams) {
        Object[] objArr = {dynDialogParams};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 919606)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 919606);
        } else {
            // Passes false where SignAgreementDialogView passes true; the flag's effect is decided
            // inside DialogViewUtil.
            DialogViewUtil.bindViceContent(getContext(), dynDialogParams, this.mTvViceContent, false);
        }
    }

    public static void show(Context context, DynDialogParams dynDialogParams) {
        Object[] objArr = {context, dynDialogParams};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12544375)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12544375);
            return;
        }
        // With a null root, View.inflate returns the layout's root view, so this cast throws
        // ClassCastException unless that root is this class.
        CommonDynamicDialogView commonDynamicDialogView = (CommonDynamicDialogView) View.inflate(context, R.layout.base_dialog_dynamic, null);
        commonDynamicDialogView.setContent(dynDialogParams);
        commonDynamicDialogView.setViceContent(dynDialogParams);
        // The last two arguments are 0, where SignAgreementDialogView passes a button drawable and
        // a divider color. The title comes from the params rather than being null.
        DialogViewUtil.showDialog(context, dynDialogParams, commonDynamicDialogView, dynDialogParams.getTitle(), 0, 0);
    }
}
