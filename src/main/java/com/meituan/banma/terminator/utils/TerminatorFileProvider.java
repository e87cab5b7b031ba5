/*
 * Adds nothing to the support library FileProvider except the static patch redirect field.
 */
package com.meituan.banma.terminator.utils;

import android.support.v4.content.FileProvider;

import com.meituan.robust.ChangeQuickRedirect;

public class TerminatorFileProvider extends FileProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
}
