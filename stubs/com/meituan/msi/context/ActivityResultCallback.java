// Stand-in for the MSI (unified container API) SDK: result of a screen an API started.
package com.meituan.msi.context;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityResult(int resultCode, Intent data);
}
