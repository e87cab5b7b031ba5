// Stand-in for the passport (sign-in) SDK's toasts: a short platform toast.
package com.meituan.passport.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {
    public static Toast make(View view, String text) {
        return Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT);
    }

    public static Toast make(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }
}
