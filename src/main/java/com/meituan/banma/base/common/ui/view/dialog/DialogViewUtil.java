/*
 * Builds and fills a two-button dialog from DynDialogParams, and routes button taps to router
 * actions. showDialog wires the right button to the right action and the left button to the left
 * action, both through dismissOrRoute, which decides whether to close at once or wait for the
 * route result. bindContent and bindViceContent fill the main and secondary text views, adding
 * optional paragraph spacing, a leading icon and one tappable link span. Each public method first
 * asks PatchProxy whether its body is replaced, and returns early if so.
 */
package com.meituan.banma.base.common.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.R;
import com.meituan.banma.base.common.ui.DisplayUtils;
import com.meituan.banma.base.common.ui.dialog.CommonDialog2;
import com.meituan.banma.base.common.ui.dialog.DialogCallback;
import com.meituan.banma.base.common.ui.dialog.DialogUtils;
import com.meituan.banma.base.common.ui.dialog.RouterLinkSpan;
import com.meituan.banma.base.common.ui.view.IconSpan;
import com.meituan.banma.router.banma.DynDialogParams;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Stateless helpers; every method is static and takes all its inputs as arguments.
 */
public class DialogViewUtil {
    /**
     * Passed to PatchProxy at the top of each method together with a per-method number, so that
     * method's body can be swapped out.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showDialog(Context context, final DynDialogParams params, View view, String title, int btnPanelBackgroundColor, @ColorInt int separatorColor) {
        Object[] clArr = new Object[]{context, params, view, title, new Integer(btnPanelBackgroundColor), new Integer(separatorColor)};
        if (PatchProxy.isSupport(clArr, null, changeQuickRedirect, 5828466)) {
            PatchProxy.accessDispatch(clArr, null, changeQuickRedirect, 5828466);
            return;
        }
        // The positive (right) button goes through onShow with the right action, and the negative
        // (left) button goes through onDismiss with the left action.
        DialogCallback dialogCallback = new DialogCallback() {
            @Override
            public void onDismiss(Dialog dialog, int which) {
                DialogViewUtil.dismissOrRoute(dialog, params.getlAction(), params.lDelayClose);
            }

            @Override
            public void onShow(Dialog dialog, int which) {
                DialogViewUtil.dismissOrRoute(dialog, params.getrAction(), params.rDelayClose);
            }
        };
        CommonDialog2.Builder builder = new CommonDialog2.Builder(context) {
            @Override
            public void onClick(View v) {
                // Taps are matched by view identity against the built dialog's buttons, so any
                // other clicked view does nothing.
                if (getDialog() != null) {
                    if (v == getDialog().getPositiveButton()) {
                        if (dialogCallback != null) {
                            dialogCallback.onShow(getDialog(), 1);
                        }
                    } else if (v == getDialog().getNegativeButton() && dialogCallback != null) {
                        dialogCallback.onDismiss(getDialog(), 1);
                    }
                }
            }
        };
        // A value of 0 keeps the builder's default panel background; any other colour also makes
        // the dialog background transparent.
        if (btnPanelBackgroundColor != 0) {
            builder.setTransparentBackground(true);
            builder.setButtonPanelBackground(btnPanelBackgroundColor);
        }
        if (separatorColor != 0) {
            builder.setButtonSeparatorColor(separatorColor);
        }
        CommonDialog2 dialog = builder.setTitle(title).setPositiveButton(params.getrButton()).setNegativeButton(params.getlButton()).setButtonListener(dialogCallback).setCustomView(view).create();
        // If either button waits for its route result, back and outside taps are disabled so the
        // dialog cannot close before the route reports back.
        boolean delayClose = "1".equals(params.lDelayClose) || "1".equals(params.rDelayClose);
        dialog.setCancelable(!delayClose);
        dialog.show();
    }

    private static void routeAndDismiss(final Dialog dialog, String nextAction, String delayClose) {
        Object[] objArr = new Object[]{dialog, nextAction, delayClose};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9142656)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9142656);
        } else if (TextUtils.isEmpty(nextAction)) {
            dialog.dismiss();
        } else if (delayClose == null || !"1".equals(delayClose)) {
            dialog.dismiss();
            BanmaRouter.jump(nextAction);
        } else {
            // For "1", the dialog stays open until the router calls back.
            BanmaRouter.jumpByProtocol(nextAction, new JumpCallback() {
                @Override
                public void onSuccess(@NonNull String nextAction) {
                    DialogUtils.dismissSafely(dialog);
                }

                @Override
                public void onError(@NonNull String previousAction, int errorCode) {
                    Logger2.error("DialogViewUtil", "next route failed: " + errorCode);
                    // On error code 301 the dialog stays open; every other error closes it.
                    if (301 != errorCode) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Public entry point that hands off to routeAndDismiss unchanged.
     */
    public static void dismissOrRoute(Dialog dialog, String nextAction, String delayClose) {
        routeAndDismiss(dialog, nextAction, delayClose);
    }

    public static void bindContent(Context context, DynDialogParams params, TextView textView, int paraSpacing) {
        Object[] objArr = new Object[]{context, params, textView, new Integer(paraSpacing)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15580517)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15580517);
            return;
        }
        String content = params.getContent();
        // With empty content the text view is left as it was, and its gravity is not set.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SpannableString ss;
        if (content.contains("\n") && paraSpacing != 0) {
            // A thin image span after each line break adds extra spacing between paragraphs.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.base_para_margin);
            // The image is 1 px wide and one line plus the spacing tall; for example, a 40 px line
            // height and 8 dp spacing at density 2 gives 56 px.
            drawable.setBounds(0, 0, 1, textView.getLineHeight() + DisplayUtils.dpToPx(paraSpacing));
            // Each break gains a marker character that the image span will cover, so "A\nB"
            // becomes "A\n\rB" with the marker at index 2.
            content = content.replace("\n", "\n\r");
            ss = new SpannableString(content);
            int length = ss.length();
            for (int i = 0; i < length; i++) {
                if (ss.charAt(i) == '\r') {
                    ss.setSpan(new ImageSpan(drawable), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            ss = new SpannableString(content);
        }
        // A link needs a span text, a URL, and the span text present in the content; otherwise the
        // text is set plain.
        if (TextUtils.isEmpty(params.getContentClickSpan()) || TextUtils.isEmpty(params.getContentClickUrl()) || !params.getContent().contains(params.getContentClickSpan())) {
            textView.setText(ss);
        } else {
            // The search runs on the possibly rewritten content so the offsets line up with ss; if
            // the text is not found there, the link is skipped.
            int start = content.indexOf(params.getContentClickSpan());
            if (start >= 0) {
                // The link colour is deep yellow when style is "1", otherwise light blue; the
                // inner-URL flag is "1" for true.
                ss.setSpan(new RouterLinkSpan(context, params.getContentClickUrl(), "测试测试", "1".equals(params.getContentInnerUrl()), context.getResources().getColor("1".equals(params.style) ? R.color.base_yellow_deep : R.color.base_blue_light)), start, params.getContentClickSpan().length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(ss);
            // Without a LinkMovementMethod, taps would not reach the clickable span.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Gravity is centred only for "1", and left for any other value including null.
        textView.setGravity("1".equals(params.getContentGravity()) ? Gravity.CENTER : Gravity.LEFT);
    }

    public static void bindViceContent(Context context, final DynDialogParams params, TextView textView, boolean useIcon) {
        Object[] objArr = new Object[]{context, params, textView, new Byte(useIcon ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6441158)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6441158);
            return;
        }
        String viceContent = params.getViceContent();
        if (TextUtils.isEmpty(viceContent)) {
            // An empty vice text takes no space.
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        SpannableString ss;
        // The '#' is a placeholder that the question icon span covers, and the space keeps the
        // icon apart from the text.
        if (useIcon) {
            viceContent = "# " + viceContent;
            ss = new SpannableString(viceContent);
            ss.setSpan(new IconSpan(context, R.drawable.base_icon_question), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss = new SpannableString(viceContent);
        }
        // The containment check uses the original vice text, so it is not affected by the "# "
        // prefix.
        if (TextUtils.isEmpty(params.getViceContentClickSpan()) || TextUtils.isEmpty(params.getViceContentClickUrl()) || !params.getViceContent().contains(params.getViceContentClickSpan())) {
            textView.setText(ss);
        } else {
            // Searching the prefixed text keeps offsets aligned with ss; for example, span "Help"
            // in "# Help" starts at 2 and covers 2 to 6.
            int start = viceContent.indexOf(params.getViceContentClickSpan());
            if (start >= 0) {
                ss.setSpan(new RouterLinkSpan(context, params.getViceContentClickUrl(), "测试测试", "1".equals(params.getViceInnerUrl()), context.getResources().getColor("1".equals(params.style) ? R.color.base_yellow_deep : R.color.base_blue_light)), start, params.getViceContentClickSpan().length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(ss);
            // Needed so the link span receives taps; the plain branch does not set it.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
