// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.downloader;

import java.io.File;

/** Keeps partly downloaded files, as "<name>.tmp" in one folder, so a download can resume. */
public class BreakPointFileWorker {
    private final File folder;

    public BreakPointFileWorker(File folder) {
        this.folder = folder;
    }

    /** Null when the folder cannot be made. */
    public File getBreakponitFile(String name) {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        return new File(folder, name + ".tmp");
    }
}
