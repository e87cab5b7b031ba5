package com.meituan.android.mrn.msi;

import android.text.TextUtils;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.provider.FilePathProvider;
import com.meituan.msi.util.file.FileUtil;

import java.io.File;
import java.io.IOException;

public class MRNFilePathProvider extends FilePathProvider {

  // Maps "file:" and "msifile://" paths to absolute file paths.
  @Override
  public String getRealPath(String virtualPath) {
    if (TextUtils.isEmpty(virtualPath)) {
      return null;
    }
    if(virtualPath.startsWith("file:")){
      // 5 is the length of "file:", so "file:a/b" resolves "a/b".
      String absolute =
          com.meituan.android.mrn.util.MRNFileUtils.resolve(virtualPath.substring(5)).getPath();
      return absolute;
    }
    File file = FileUtil.getRootDir(MsiEnvironment.getContext());
    String filePath = file.getAbsolutePath();
    if (!TextUtils.isEmpty(virtualPath)) {
      if (virtualPath.startsWith("msifile://")) {
        String newPath = virtualPath.substring(10);
        if (!isInside(file, newPath)) {
          return null;
        }
        // With a root of /data/files, "img/a.png" becomes the normalized root plus "/img/a.png".
        return FileUtil.normalizePath(filePath) + File.separator + newPath;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Canonical paths resolve ".." segments and symlinks before the comparison. Adding the separator
   * stops "/root2" from passing as inside "/root". An IOException counts as outside.
   */
  private static boolean isInside(File base, String child) {
    try {
      String basePath = base.getCanonicalPath();
      String childPath = new File(base, child).getCanonicalPath();
      return childPath.equals(basePath) || childPath.startsWith(basePath + File.separator);
    } catch (IOException e) {
      return false;
    }
  }
}
