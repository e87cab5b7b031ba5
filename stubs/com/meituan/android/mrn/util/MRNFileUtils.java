// Stand-in for the MRN SDK (com.meituan.android.mrn.util.MRNFileUtils): the file a "file:" path of a page names;
// a relative path is under the app's files folder.
package com.meituan.android.mrn.util;

import com.meituan.android.mrn.engine.aa;

import java.io.File;

public class MRNFileUtils {
    public static File resolve(String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(aa.getApplication().getFilesDir(), path);
    }
}
