/*
 * Callers park a CommonDialog2.Builder in the static dialogs map under a fresh id and start this
 * activity with that id as an extra. onCreate reads the id back, and showDialog removes the
 * builder from the map, copies its settings onto a new builder bound to this activity and shows
 * the result. The map is the only link between caller and activity. Every finish, whatever
 * triggers it, skips the closing transition animation.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.LongSparseArray;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Host activity that shows a CommonDialog2, built elsewhere, on its own context; it finishes itself
 * when no builder can be found for the id in its intent.
 */
public class TransDialogActivity extends BaseActivity implements BaseDialogFragment.DismissListener {
    /**
     * Intent extra key for the map id; 0 means missing, because that is the default getLongExtra
     * returns.
     */
    private static final String DIALOG_ID = "key_dialog_id";
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private static final String TAG = "TransDialogActivity";
    /**
     * Holds builders from show until the started activity's onCreate, keyed by the id in the
     * intent.
     */
    public static LongSparseArray<CommonDialog2.Builder> dialogs = new LongSparseArray<>();

    public static void show(@NonNull Activity activity, @Nullable CommonDialog2.Builder builder) {
        Object[] objArr = new Object[]{activity, builder};
        ChangeQuickRedirect changeQuickRedirect = TransDialogActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4744729)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4744729);
        } else if (activity != null) {
            // Builders are parked in a static map and handed over to the new activity by id
            long id = (System.currentTimeMillis() * 10000) + ((long) (Math.random() * 1000.0d));
            // The id is milliseconds times 10000 plus a random 0 to 999, so ids from different
            // milliseconds never overlap and none is 0. For example, millisecond 5 gives an id
            // from 50000 to 50999. A null builder is stored too, and showDialog then finishes.
            dialogs.put(id, builder);
            Intent intent = new Intent();
            intent.setClass(activity, TransDialogActivity.class);
            intent.putExtra(DIALOG_ID, id);
            // The intent is started from the caller's activity, so it needs no new-task flag.
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = new Object[]{savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = TransDialogActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4583890)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4583890);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            Long id = Long.valueOf(getIntent().getLongExtra(DIALOG_ID, 0));
            // A missing extra reads as the default 0, so the activity finishes without showing
            // anything.
            if (id.longValue() == 0) {
                finish();
            } else {
                showDialog(id);
            }
        } else {
            finish();
        }
    }

    private void showDialog(Long id) {
        Object[] objArr = new Object[]{id};
        ChangeQuickRedirect changeQuickRedirect = TransDialogActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16111319)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16111319);
            return;
        }
        CommonDialog2.Builder builder = dialogs.get(id.longValue());
        // The entry is removed right after the lookup, so a second activity started with the same
        // id, such as a recreated one, finds nothing and finishes.
        dialogs.remove(id);
        if (builder == null) {
            Logger2.error(TAG, "no such dialog " + id);
            finish();
            return;
        }
        // Rebuild the dialog on this activity's context
        CommonDialog2.Builder dialogBuilder = new CommonDialog2.Builder(this);
        // Copies the title, message, button texts, custom view, listener and styling; cancelable
        // and the bold button are applied separately below.
        dialogBuilder.setTitle(builder.getTitle()).setMessage(builder.getMessage()).setPositiveButton(builder.getPositiveText()).setNegativeButton(builder.getNegativeText()).setCustomView(builder.getCustomView()).setButtonListener(builder.getButtonListener()).setTransparentBackground(builder.isTransparentBackground()).setButtonPanelBackground(builder.getButtonPanelBackground()).setButtonSeparatorColor(builder.getButtonSeparatorColor());
        // A bold-button value of 0 keeps the new builder's default. Otherwise 2 passes true and
        // any other value passes false; for example, 1 gives setBoldButton(false).
        if (builder.getBoldButton() != 0) {
            dialogBuilder.setBoldButton(builder.getBoldButton() == 2);
        }
        // Cancelable is passed to createDialog instead of being set on the builder.
        dialogBuilder.createDialog(builder.isCancelable()).show();
    }

    @Override
    public void onDismissed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TransDialogActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14430197)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14430197);
            return;
        }
        Logger2.debug(TAG, "onDismiss");
        finish();
    }

    @Override
    public void finish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TransDialogActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12835356)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12835356);
            return;
        }
        super.finish();
        // Runs right after super.finish; the two zero arguments mean no animation resource is used
        // for the transition.
        overridePendingTransition(0, 0);
    }
}
