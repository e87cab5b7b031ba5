/*
 * Dialog body view that fills a background image, a title, main content and vice content from one
 * DynDialogParams and hands itself to DialogViewUtil.showDialog. show inflates
 * base_dialog_sign_agreement and runs the four setters in order. It then shows the dialog with a
 * null dialog title, a custom button background and a divider color read from resources.
 * ButterKnife fills the four view fields in onFinishInflate, so every setter needs inflation to
 * have finished.
 */
package com.meituan.banma.base.common.ui.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.router.banma.DynDialogParams;
import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtimageloader.config.b;

public class SignAgreementDialogView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.iv_bg)
    public ImageView mIvBg;
    @BindView(R.id.tv_content)
    public TextView mTvContent;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_vice_content)
    public TextView mTvViceContent;

    public SignAgreementDialogView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4154718)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4154718);
        }
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8515387)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8515387);
            return;
        }
        super.onFinishInflate();
        // Binding must come after super.onFinishInflate, because the ids are looked up among
        // children that exist only once inflation is done.
        ButterKnife.bind(this);
    }

    public void setBackground(DynDialogParams dynDialogParams) {
        Object[] objArr = {dynDialogParams};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13480959)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13480959);
        } else if (!TextUtils.isEmpty(dynDialogParams.backgroundUrl)) {
            // The request is set to priority 3, not animated and cacheable, and is then handed to
            // into with an anonymous subclass of b.a.
            com.sankuai.meituan.mtimageloader.loader.ImageLoader.getInstance().load(dynDialogParams.backgroundUrl).setPriority(3).setAnimated(false).setCacheable(true).into(new b.a() {
            });
        }
    }

    public void setTitle(DynDialogParams dynDialogParams) {
        Object[] objArr = {dynDialogParams};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15522308)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15522308);
        } else {
            // Unlike CommonDynamicDialogView, the title is written into this view's own tv_title,
            // and show passes null as the title argument to showDialog.
            this.mTvTitle.setText(dynDialogParams.getTitle());
        }
    }

    public void setContent(DynDialogParams dynDialogParams) {
        Object[] objArr = {dynDialogParams};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9728505)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9728505);
        } else {
            // Passes 12 through where CommonDynamicDialogView passes 0.
            DialogViewUtil.bindContent(getContext(), dynDialogParams, this.mTvContent, 12);
        }
    }

    public void setViceContent(DynDialogParams dynDialogParams) {
        Object[] objArr = {dynDialogParams};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5029318)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5029318);
        } else {
            // Passes true where CommonDynamicDialogView passes false.
            DialogViewUtil.bindViceContent(getContext(), dynDialogParams, this.mTvViceContent, true);
        }
    }

    public static void show(Context context, DynDialogParams dynDialogParams) {
        Object[] objArr = {context, dynDialogParams};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5619842)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5619842);
            return;
        }
        // The cast succeeds only if the layout's root element is this class; otherwise
        // ClassCastException is thrown.
        SignAgreementDialogView signAgreementDialogView = (SignAgreementDialogView) View.inflate(context, R.layout.base_dialog_sign_agreement, null);
        // All four setters run before showDialog, so the view's fields are filled when it is
        // handed over.
        signAgreementDialogView.setBackground(dynDialogParams);
        signAgreementDialogView.setTitle(dynDialogParams);
        signAgreementDialogView.setContent(dynDialogParams);
        signAgreementDialogView.setViceContent(dynDialogParams);
        // Resources.getColor(int) resolves the color without a theme. The resulting int and the
        // drawable id are passed straight on to showDialog.
        DialogViewUtil.showDialog(context, dynDialogParams, signAgreementDialogView, null, R.drawable.base_bg_sign_agreement_button, context.getResources().getColor(R.color.base_gray_dialog_divider));
    }
}
