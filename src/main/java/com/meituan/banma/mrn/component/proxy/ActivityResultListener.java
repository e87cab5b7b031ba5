/*
 * Callback receiving one activity result: request code, result code and returned Intent.
 */
package com.meituan.banma.mrn.component.proxy;

import android.content.Intent;

public interface ActivityResultListener {
    void onResult(int requestCode, int resultCode, Intent data);
}
