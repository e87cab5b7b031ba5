/*
 * Stand-in for the vendor's dynamic so/resource loader (com.sankuai.meituan.so.loader), written from
 * the app's calls. No patch service is reachable here, so no resource patch is ever downloaded: a
 * patch folder is given only where one exists on disk.
 */
package com.sankuai.meituan.so.loader;

import android.content.Context;

import com.meituan.banma.base.common.AppContext;

import java.io.File;

public class PatchLoader {
    private static final PatchLoader INSTANCE = new PatchLoader();

    public static PatchLoader getInstance() {
        return INSTANCE;
    }

    public String getResourceDir(String name) {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "so_patch" + File.separator + name);
        return dir.isDirectory() ? dir.getAbsolutePath() : null;
    }
}
