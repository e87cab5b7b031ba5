package com.meituan.banma.terminator.env;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The app's monitoring helper handed to the mini-program engine. It keeps the application context.
 */
public class AppCatHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    public AppCatHelper(Context context) {
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5120431)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5120431);
            return;
        }
        this.context = context.getApplicationContext();
    }
}
