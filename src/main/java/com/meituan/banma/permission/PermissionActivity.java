/*
 * Runs one runtime permission request and hands the answer to a statically held callback. The
 * caller must store a PermissionCallback in the static field before starting this activity with a
 * string array under KEY_INPUT_PERMISSIONS. The answer for request code 1001 goes to that
 * callback, then the field is cleared and the activity finishes.
 */
package com.meituan.banma.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * TargetApi only silences lint about API 23 calls; it does not stop the activity from being
 * started on older versions.
 */
@TargetApi(Build.VERSION_CODES.M)
public final class PermissionActivity extends Activity {

    static interface PermissionCallback {

        void onPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /**
     * Shared static state, so a second assignment before the answer arrives replaces the first
     * callback, which then never fires.
     */
    public static PermissionCallback permissionCallback;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5953849)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5953849);
            return;
        }
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra("KEY_INPUT_PERMISSIONS");
        // With either piece missing the activity closes at once and nobody is called back.
        if (permissionCallback != null && permissions != null) {
            ActivityCompat.requestPermissions(this, permissions, 1001);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, 5592205)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, 5592205);
            return;
        }
        if (requestCode == 1001) {
            // Reading the field once keeps the null check and the call on the same reference.
            PermissionCallback callback = permissionCallback;
            if (callback != null) {
                callback.onPermissionsResult(permissions, grantResults);
            }
            // Clearing it releases the callback, and a later launch without a new callback
            // finishes immediately. Answers for other request codes change nothing and leave the
            // activity open.
            permissionCallback = null;
            finish();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
