// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;

public interface IPermissionGuard {

    /** A positive code when the permission is granted, a negative one when it is not. */
    int checkPermission(Context context, String permission, String token);

    /** Answers the callback with the permission's current check code. */
    void requestPermission(Activity activity, String permission, String token, f callback);
}
