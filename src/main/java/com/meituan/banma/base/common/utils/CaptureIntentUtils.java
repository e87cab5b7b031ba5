/*
 * Builds a camera intent that asks the image-capture activity to save its photo into a given file.
 * The file is turned into a Uri by FileUriUtils.getFileUri, so the Uri scheme depends on the
 * Android version. The write-permission flag covers the content URI case.
 */
package com.meituan.banma.base.common.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class CaptureIntentUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Intent createImageCaptureIntent(@NonNull Context context, @NonNull File file) {
        if (PatchProxy.isSupport(new Object[]{context, file}, null, changeQuickRedirect, 1591124)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, file}, null, changeQuickRedirect, 1591124);
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", FileUriUtils.getFileUri(context, file));
        // Needed for the camera app to write to a content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
