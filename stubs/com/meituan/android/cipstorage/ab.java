// Stand-in for the Meituan CIPS storage SDK, written from the app's calls.
// Channel folder helper (name as the app calls it).
package com.meituan.android.cipstorage;

import android.content.Context;

import java.io.File;

public class ab {

    /** Makes sure the channel's folder named name exists. */
    public static void a(Context context, String channel, StorageConfig config, String name) {
        if (context == null) {
            return;
        }
        File dir = CIPStorageCenter.requestFilePath(context, channel, name, config);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
