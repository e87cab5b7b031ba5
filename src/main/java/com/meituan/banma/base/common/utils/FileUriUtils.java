package com.meituan.banma.base.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FileUriUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Uri getFileUri(@NonNull Context context, @NonNull File file) {
        if (PatchProxy.isSupport(new Object[]{context, file}, null, changeQuickRedirect, 8567348)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, file}, null, changeQuickRedirect, 8567348);
        }
        // For package "com.example.app" the authority is "com.example.app.banma.fileprovider". A
        // provider with that exact authority must be declared, and its paths must cover the file,
        // or getUriForFile throws IllegalArgumentException.
        String authority = context.getApplicationContext().getPackageName() + ".banma.fileprovider";
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(context, authority, file);
    }
}
