/*
 * Abstract Android activity that ends itself as soon as it is created. Subclasses only supply
 * getHeraActivityClass from HeraActivityBinding, which names the HeraActivity each one is paired
 * with.
 */
package com.meituan.banma.terminator.mmp.task;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.mmp.lib.router.HeraActivityBinding;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseEmptyActivity extends Activity implements HeraActivityBinding {

  public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a replacement through changeQuickRedirect, the call goes there
        // and this body, including super.onCreate, is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3246293)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3246293);
            return;
        }
        super.onCreate(savedInstanceState);
        // finish runs right after super.onCreate and no layout is set, so the activity closes
        // without ever showing content.
        finish();
    }
}
