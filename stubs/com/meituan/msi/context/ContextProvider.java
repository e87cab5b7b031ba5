// Stand-in for the MSI (unified container API) SDK: the container's context and screen.
package com.meituan.msi.context;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;

public interface ContextProvider {
    Context getContext();

    Activity getActivity();

    void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback);

    /** The container page's lifecycle state; null when the container has none. */
    default Lifecycle.State getLifecycleState() {
        return null;
    }
}
