// Stand-in for the MSI (unified container API) SDK: the container's context and screen.
package com.meituan.msi.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ContextProvider {
    Context getContext();

    Activity getActivity();

    void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback);
}
