/*
 * Turns a file-chooser activity result into the Uri array that a WebView ValueCallback expects,
 * and calls the callback exactly once for each result.
 */
package com.sankuai.titans.base.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.base.TitansEnv;

import java.io.File;

/**
 * Delivers the result of a WebView file chooser; a non-empty captured file takes precedence
 * over the files returned in the intent.
 */
public class ShowFileChooserUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void handleActivityResult(ValueCallback<Uri[]> valueCallback, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{valueCallback, new Integer(resultCode), data}, null, changeQuickRedirect, 12203217)) {
            PatchProxy.accessDispatch(new Object[]{valueCallback, new Integer(resultCode), data}, null, changeQuickRedirect, 12203217);
            return;
        }
        // Any result other than RESULT_OK delivers null, which the WebView treats as a cancelled
        // pick.
        if (resultCode == Activity.RESULT_OK) {
            Uri[] uris = null;
            // A missing or zero-length capture file falls through to the intent, and in that case
            // captureFile is left unchanged.
            if (captureFile != null && captureFile.exists() && captureFile.length() > 0) {
                uris = new Uri[]{Uri.parse("file://" + captureFile.getAbsolutePath())};
                // Cleared after use so that a later result cannot deliver the same capture again.
                captureFile = null;
            } else {
                ClipData clipData;
                String encodeUriStr;
                // A null intent throws here, and the catch turns that into no data, so the
                // callback then receives null.
                try {
                    clipData = data.getClipData();
                    encodeUriStr = data.getDataString();
                } catch (Exception e) {
                    TitansEnv.getInstance().getStatisticsReporter().reportError("ShowFileChooserUtils", "handleActivityResult", e);
                    clipData = null;
                    encodeUriStr = null;
                }
                // Multiple selections arrive as ClipData with one Uri per item, e.g. three picked
                // images give a three-element array; a single pick may come only as the data
                // string.
                if (clipData != null) {
                    uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uris[i] = item.getUri();
                    }
                } else if (encodeUriStr != null) {
                    uris = new Uri[]{Uri.parse(encodeUriStr)};
                }
            }

            valueCallback.onReceiveValue(uris);
        } else {
            valueCallback.onReceiveValue(null);
        }
    }

    /**
     * Static and shared by all callers; handleActivityResult reads it and clears it once it has
     * been delivered.
     */
    public static File captureFile = null;
}
