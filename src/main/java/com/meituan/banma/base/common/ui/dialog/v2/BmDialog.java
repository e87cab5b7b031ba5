/*
 * Builds and shows a card-style dialog fragment whose body is a stack of views collected by its
 * nested Builder. A caller configures a Builder (context, cancel rules, views, titles, button
 * pairs), calls create to get a BmDialog bound to it, and then calls showDialog or show. The
 * fragment later reads that Builder in three places: onCreateView sets the card radius and
 * background and adds the views in order, onCreateDialog applies cancel behaviour, and onStart
 * sizes the window. The Builder and the dialog point at each other so that wrapped button
 * listeners can dismiss the dialog they belong to.
 */
package com.meituan.banma.base.common.ui.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.R;
import com.meituan.banma.base.common.ui.DisplayUtils;
import com.meituan.banma.base.common.ui.dialog.BaseDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BmDialog extends BaseDialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "BmDialog";
    /**
     * Set only through bindBuilder. While it is null, the fragment shows the bare layout with
     * default dialog settings, and both show methods refuse to show.
     */
    public Builder builder;
    public CardView cardView;

    public static Builder getBuilder(BmDialog dialog) {
        return dialog.builder;
    }

    /**
     * Links a dialog to its builder through the private setter. Builder.create calls it right
     * after constructing the dialog.
     */
    public static void bindBuilder(BmDialog dialog, Builder builder) {
        dialog.setBuilder(builder);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch redirect supports this lifecycle call, it runs instead and super.onCreate is
        // not reached here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16279365)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16279365);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7685612)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7685612);
        }
        // The root is cast to CardView, so base_dialog_v2 must have a CardView at its root
        // containing a ViewGroup with id container and an ImageView with id iv_bg.
        View rootView = inflater.inflate(R.layout.base_dialog_v2, container, false);
        cardView = (CardView) rootView;
        ViewGroup llContainer = (ViewGroup) rootView.findViewById(R.id.container);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_bg);
        if (builder == null) {
            return rootView;
        }
        cardView.setRadius(Builder.getRadius(builder));
        // The background image is set only when there is a context and a nonzero drawable id. A
        // backgroundRes of 0 means none was chosen, so the layout's own image stays.
        if (Builder.getContext(builder) != null && Builder.getBackgroundRes(builder) != 0) {
            imageView.setImageDrawable(Builder.getContext(builder).getResources().getDrawable(Builder.getBackgroundRes(builder)));
        }
        if (Builder.getViews(builder) == null) {
            return rootView;
        }
        // Views are added in the order the Builder collected them, so a title added before a
        // button pair appears above it. Null entries are skipped.
        for (View view : (List<View>) Builder.getViews(builder)) {
            if (view != null) {
                llContainer.addView(view);
            }
        }
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5109026)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5109026);
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (builder == null) {
            return dialog;
        }
        // Both cancel settings come from the Builder, whose constructors default them to true.
        dialog.setCancelable(Builder.isCancelable(builder));
        dialog.setCanceledOnTouchOutside(Builder.isCanceledOnTouchOutside(builder));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // 不可取消时拦截返回键
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && !Builder.isCancelable(builder)) {
                    // The builder's cancelable flag is read at each key press. Returning false for
                    // every other key, and for Back when the dialog is cancelable, leaves those
                    // keys to the dialog's default handling.
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5711268)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5711268);
            return;
        }
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null && AppConstants.screenWidth != 0) {
            // The width is 88.8% of the stored screen width; for example, 1080 px gives (int)
            // 959.04 = 959 px, and the height wraps the content. The transparent background lets
            // the card's rounded corners show. While screenWidth is 0, the window keeps its
            // default size and background.
            dialog.getWindow().setLayout((int) (AppConstants.screenWidth * 0.888), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Shows the dialog in the support fragment manager of the activity resolved from the Builder's
     * context. Each failed check logs a debug message and returns, so a missing builder, a context
     * that is not an activity, or a dead activity quietly shows nothing.
     */
    public void showDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11743483)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11743483);
            return;
        }
        if (builder == null) {
            Logger2.debug(TAG, "builder is null");
            return;
        }
        if (Builder.getContext(builder) == null) {
            Logger2.debug(TAG,"context is null");
            return;
        }
        AppCompatActivity appCompatActivity = DialogActivityUtils.getAppCompatActivity(Builder.getContext(builder));
        if (appCompatActivity == null) {
            Logger2.debug(TAG,"jump not from activity");
            return;
        }
        if (!DialogActivityUtils.isActivityAlive(appCompatActivity)) {
            Logger2.debug(TAG, "activity is died");
            return;
        }
        FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
        if (fragmentManager == null) {
            Logger2.debug(TAG,"fragment manager is null");
            return;
        }
        // Both show paths use the tag BmDialog, so finding the fragment by TAG locates it.
        super.show(fragmentManager, TAG);
    }

    /**
     * Runs the same checks as showDialog, except that the caller supplies the fragment manager.
     * The Builder's context must still resolve to a live activity even when the manager belongs to
     * another one, as when DialogFragmentHostActivity passes its own.
     */
    public void show(FragmentManager manager) {
        Object[] objArr = {manager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13298181)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13298181);
            return;
        }
        if (builder == null) {
            Logger2.debug(TAG, "builder is null");
            return;
        }
        if (Builder.getContext(builder) == null) {
            Logger2.debug(TAG,"context is null");
            return;
        }
        AppCompatActivity appCompatActivity = DialogActivityUtils.getAppCompatActivity(Builder.getContext(builder));
        if (appCompatActivity == null) {
            Logger2.debug(TAG,"jump not from activity");
            return;
        }
        if (!DialogActivityUtils.isActivityAlive(appCompatActivity)) {
            Logger2.debug(TAG, "activity is died");
            return;
        }
        if (manager == null) {
            Logger2.debug(TAG,"fragment manager is null");
            return;
        }
        super.show(manager, TAG);
    }

    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Set by create and null until then; while it is null, wrapped button listeners skip the
         * dismiss.
         */
        public BmDialog dialog;
        public Context context;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public int radius;
        /**
         * Produces the title and button-pair views. Both constructors start it as a
         * DefaultDialogButtonFactory.
         */
        public DialogButtonFactory helper;
        /**
         * Views go into this scroll view instead of the views list only when scrollable is true
         * and scrollView is non-null.
         */
        public MaxHeightScrollView scrollView;
        public boolean scrollable;
        @DrawableRes
        public int backgroundRes;
        public List<View> views;

        public static int getRadius(Builder dialogBuilder) {
            return dialogBuilder.radius;
        }

        public static Context getContext(Builder dialogBuilder) {
            return dialogBuilder.context;
        }

        public static int getBackgroundRes(Builder dialogBuilder) {
            return dialogBuilder.backgroundRes;
        }

        public static List getViews(Builder dialogBuilder) {
            return dialogBuilder.views;
        }

        public static boolean isCancelable(Builder dialogBuilder) {
            return dialogBuilder.cancelable;
        }

        public static boolean isCanceledOnTouchOutside(Builder dialogBuilder) {
            return dialogBuilder.canceledOnTouchOutside;
        }

        public static BmDialog getDialog(Builder dialogBuilder) {
            return dialogBuilder.dialog;
        }

        public Builder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12775788)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12775788);
                return;
            }
            // Defaults are a 5 dp corner radius converted to pixels, cancel by Back and by outside
            // touch, an empty view list, and the top activity as context. If that context is null,
            // the context-needing add methods do nothing and both show methods refuse to show.
            radius = DisplayUtils.dpToPx(5.0f);
            cancelable = true;
            canceledOnTouchOutside = true;
            helper = new DefaultDialogButtonFactory();
            views = new ArrayList<>();
            context = DialogActivityUtils.getTopActivity();
        }

        public Builder(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1803490)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1803490);
                return;
            }
            radius = DisplayUtils.dpToPx(5.0f);
            cancelable = true;
            canceledOnTouchOutside = true;
            helper = new DefaultDialogButtonFactory();
            views = new ArrayList<>();
            // Same defaults as the no-argument constructor, but with the given context.
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder addView(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11726231)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11726231);
            }
            // Null views are ignored, so factory results can be passed straight in.
            if (view == null) {
                return this;
            }
            if (scrollable && scrollView != null) {
                // Only the left and right margins are cleared for views placed in the scroll view;
                // top and bottom margins stay as set.
                if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = 0;
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = 0;
                }
                scrollView.addContentView(view);
            } else {
                views.add(view);
            }
            return this;
        }

        public Builder addViewRes(int layoutId) {
            Object[] objArr = {new Integer(layoutId)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14713708)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14713708);
            }
            // Without a context nothing can be inflated, so the Builder is returned unchanged to
            // keep call chains going.
            if (context == null) {
                return this;
            }
            return addView(DialogViewFactory.createSpace(context, layoutId));
        }

        public Builder setTitle(CharSequence title) {
            Object[] objArr = {title};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9371392)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9371392);
            }
            if (context == null) {
                return this;
            }
            // Adds the view that the factory's createButton returns for this title.
            return addView(helper.createButton(context, title));
        }

        public Builder addButtons(CharSequence subtitle, @ColorRes int subtitleColorRes, boolean subtitleBold, @DrawableRes int subtitleDrawableId, View.OnClickListener subtitleClickListener,
                          CharSequence leftButtonText, @ColorRes int leftButtonTextColorRes, boolean leftButtonBold, @DrawableRes int leftButtonDrawableId, View.OnClickListener leftButtonClickListener) {
            Object[] objArr = {subtitle, new Integer(subtitleColorRes), new Byte(subtitleBold ? (byte) 1 : (byte) 0), new Integer(subtitleDrawableId), subtitleClickListener, leftButtonText, new Integer(leftButtonTextColorRes), new Byte(leftButtonBold ? (byte) 1 : (byte) 0), new Integer(leftButtonDrawableId), leftButtonClickListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5368719)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5368719);
            }
            if (context == null) {
                return this;
            }
            // Both listeners are wrapped, so a tap dismisses the dialog before the caller's
            // listener runs. A null listener still yields a tap that dismisses.
            return addView(helper.createButtonPair(context, subtitle, subtitleColorRes, subtitleBold, subtitleDrawableId, wrapListener(subtitleClickListener), leftButtonText,
                    leftButtonTextColorRes, leftButtonBold, leftButtonDrawableId, wrapListener(leftButtonClickListener)));
        }

        // 点击时先关闭弹窗，再回调原监听
        private View.OnClickListener wrapListener(View.OnClickListener clickListener) {
            Object[] objArr = {clickListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9751393)) {
                return (View.OnClickListener) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9751393);
            }
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is looked up at click time, so buttons added before create still
                    // dismiss the dialog that create later returns.
                    if (getDialog(Builder.this) != null) {
                        getDialog(Builder.this).dismiss();
                    }
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }
            };
        }

        public BmDialog create() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2646300)) {
                return (BmDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2646300);
            }
            // Each call makes a new dialog and replaces the stored one, so wrapped listeners
            // dismiss only the most recently created dialog.
            dialog = new BmDialog();
            bindBuilder(dialog, this);
            return dialog;
        }
    }
}
