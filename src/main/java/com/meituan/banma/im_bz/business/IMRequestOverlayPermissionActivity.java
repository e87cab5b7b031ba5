/*
 * Screen launched by IMRemindService when the overlay permission is missing. On each resume it
 * shows a BmDialog offering to open the system overlay-permission settings for this package,
 * unless one is already visible. Dismissing the dialog triggers OverlayDismissCallback, which
 * finishes the activity through finishFromDialog and closeActivity, and finish suppresses the exit
 * animation.
 */
package com.meituan.banma.im_bz.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.banma.base.common.ui.dialog.v2.BmDialog;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMRequestOverlayPermissionActivity extends BaseActivity {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public BmDialog permissionDialog;

    /**
     * Static bridge so OverlayDismissCallback can reach the private closeActivity.
     */
    public static void finishFromDialog(IMRequestOverlayPermissionActivity activity) {
        activity.closeActivity();
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {

        Object[] args = {savedInstanceState, persistentState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6862882)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6862882);
            return;
        }
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onResume() {

        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4966581)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4966581);
            return;
        }
        super.onResume();
        // A resume while the previous dialog is still visible keeps that dialog instead of
        // stacking a second one.
        if (permissionDialog != null && permissionDialog.isVisible()) {
            return;
        }

        // The package: URI opens this app's own entry in the overlay-permission settings rather
        // than the full list.
        final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));

        // The first button gets a null listener; only the second starts the settings intent, and a
        // touch outside cancels the dialog.
        permissionDialog = new BmDialog.Builder(IMRequestOverlayPermissionActivity.this)
                .setTitle(getString(ImBzResources.ImBzStrings.im_remind_tip))
                .addButtons(getString(ImBzResources.ImBzStrings.im_text_cancel), ImBzResources.ImBzColors.black, false, ImBzResources.Drawable2.bg_imbz_button_dddddd_stroke, null,
                        getString(ImBzResources.ImBzStrings.im_open_setting), ImBzResources.ImBzColors.black, true, ImBzResources.Drawable2.base_button_right_yellow, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any Throwable from starting the settings screen, such as a
                                // device with no activity for this intent, becomes an error toast
                                // instead of a crash.
                                try {
                                    startActivity(intent);
                                } catch (Throwable ignore) {
                                    ToastUtil.showToastWithResId(AppContext.getContext(), ImBzResources.ImBzStrings.im_open_setting_error, true);
                                }
                            }
                        }
                )
                .setCanceledOnTouchOutside(true).create();
        permissionDialog.showDialog();
        // The listener is attached right after showDialog; its onDismissed ends this activity.
        permissionDialog.setDismissListener(new OverlayDismissCallback(IMRequestOverlayPermissionActivity.this));
    }


    private void closeActivity() {

        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8194226)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8194226);
            return;
        }
        finish();
    }
    
    @Override
    public void finish() {

        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13139325)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13139325);
            return;
        }
        super.finish();
        // overridePendingTransition(0, 0) right after super.finish removes the exit animation.
        overridePendingTransition(0, 0);
    }
}
