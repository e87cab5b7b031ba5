// Stand-in for the Meituan clipboard SDK (com.meituan.android.clipboard): reads and writes the system clipboard
// through ClipboardManager. The privacy token and business key are accepted and not checked.
package com.meituan.android.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static CharSequence getText(String token, String key) {
        ClipboardManager manager = manager();
        if (manager == null || !manager.hasPrimaryClip() || manager.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        return manager.getPrimaryClip().getItemAt(0).getText();
    }

    public static void setText(String token, String label, CharSequence text, String key, ClipboardCallback callback) {
        ClipboardManager manager = manager();
        if (manager == null) {
            if (callback != null) {
                callback.onFailure(-1, new IllegalStateException("clipboard not initialized"));
            }
            return;
        }
        try {
            manager.setPrimaryClip(ClipData.newPlainText(label, text));
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(-2, e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static ClipboardManager manager() {
        return appContext == null ? null : (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
