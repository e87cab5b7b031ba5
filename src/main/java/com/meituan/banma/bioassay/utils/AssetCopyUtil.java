/*
 * Copies a file bundled in the app's assets onto disk, either under a directory that keeps the
 * asset's relative path or to an explicit file. copyAsset only builds the destination path and
 * delegates to copyAssetToFile. copyAssetToFile skips an existing file unless overwrite is set,
 * creates missing parent folders and streams the bytes in 1 KB chunks. I/O errors propagate to the
 * caller.
 */
package com.meituan.banma.bioassay.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopyUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将 Asset 中的文件存储到指定的目录，方法会抛出异常，调用方需要捕获异常
     *
     * @param context    应用Context
     * @param src        源文件（相对于 assets 目录）
     * @param dstDir     目标文件所在目录
     * @param overwrite  是否覆盖
     */
    public static void copyAsset(Context context, String src, String dstDir, boolean overwrite) throws IOException{
        if (PatchProxy.isSupport(new Object[]{context, src, dstDir, new Byte(overwrite ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 4032612)) {
            PatchProxy.accessDispatch(new Object[]{context, src, dstDir, new Byte(overwrite ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 4032612);
            return;
        }
        // The asset path is appended as is, so src "models/a.bin" with dstDir "/data/x" becomes
        // /data/x/models/a.bin, and its models folder is created in copyAssetToFile.
        File dstFile = new File(dstDir + File.separator + src);
        copyAssetToFile(context, src, dstFile, overwrite);
    }

    /**
     * 将 Asset 中的文件存储为指定的文件，方法会抛出异常，调用方需要捕获异常
     *
     * @param context    应用Context
     * @param src        源文件（相对于 assets 目录）
     * @param dstFile    目标文件
     * @param overwrite  是否覆盖
     */
    public static void copyAssetToFile(Context context, String src, File dstFile, boolean overwrite) throws IOException {
        if (PatchProxy.isSupport(new Object[]{context, src, dstFile, new Byte(overwrite ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14420067)) {
            PatchProxy.accessDispatch(new Object[]{context, src, dstFile, new Byte(overwrite ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14420067);
            return;
        }

        // An existing destination is left untouched when overwrite is false, even if its contents
        // differ from the asset.
        if (dstFile.exists() && !overwrite) {
            return;
        }
        // If the parent folders cannot be created, opening the output stream below throws.
        if(!dstFile.getParentFile().exists()){
            dstFile.getParentFile().mkdirs();
        }

        // The nested try blocks always close the input stream, and close the output stream
        // whenever it was opened, even if writing throws.
        InputStream in = context.getAssets().open(src);
        try {
            OutputStream out = new FileOutputStream(dstFile);
            try {
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at the end of the asset; only the bytes actually read in each
                // pass are written.
                while((read = in.read(buffer)) != -1){
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
