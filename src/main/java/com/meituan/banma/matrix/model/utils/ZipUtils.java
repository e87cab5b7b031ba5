/*
 * Extracts zip archives into a directory and builds zip archives from a file, a directory tree or
 * a single file. unzip walks the entries in order and writes each kept file. When asked, it
 * encrypts script files in place through AesUtils and then empties the archive. zip and zipPath
 * add each child of a directory through the recursive addToZip, which names each entry by its path
 * below the source. zipSingleFile writes one entry named after the file. Most failures during the
 * work are printed or logged and reported as a false return rather than thrown.
 */
package com.meituan.banma.matrix.model.utils;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.model.v2.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns false for a null archive or output directory, or on any error while reading. Entries
     * already extracted before an error stay on disk. Existing files at entry paths are replaced.
     */
    public static boolean unzip(File zipFile, File outputDir, boolean encrypt) {
        Object[] args = {zipFile, outputDir, new Byte(encrypt ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 7309525)) {
            return ((Boolean) PatchProxy.accessDispatch(args, (Object) null, redirect, 7309525)).booleanValue();
        }
        BufferedOutputStream bufferedOutputStream = null;
        if (zipFile == null || outputDir == null) {
            Logger2.info("ZipUtil", "zipFile or outputFile is null");
            return false;
        }
        try {
            // try-with-resources closes the zip stream. The per-entry output stream is closed
            // explicitly after each entry, and the finally below closes the last one if an error
            // left it open.
            try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile))) {
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry != null) {
                        if (nextEntry != null) {
                            String name = nextEntry.getName();
                            // entries that could escape the output directory are skipped
                            if (name.contains("../")) {
                                Logger2.verbose("ZipUtil", "Signal error !! path contains ../");
                            } else if (!name.contains(".DS_Store") && !name.contains("__MACOSX") && !name.contains("__macosx")) {
                                if (nextEntry.isDirectory()) {
                                    File entryDir = new File(outputDir, name);
                                    if (!entryDir.exists()) {
                                        entryDir.mkdirs();
                                    }
                                } else {
                                    File entryFile = new File(outputDir, name);
                                    // Parent folders are created here because an archive need not
                                    // list a directory entry before the files inside it.
                                    if (!(entryFile.getParentFile() == null || entryFile.getParentFile().exists())) {
                                        entryFile.getParentFile().mkdirs();
                                    }
                                    if (entryFile.exists()) {
                                        entryFile.delete();
                                    }
                                    entryFile.createNewFile();
                                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(entryFile));
                                    byte[] buffer = new byte[4096];
                                    while (true) {
                                        // ZipInputStream.read returns -1 at the end of the current
                                        // entry, not of the archive, so this loop copies exactly
                                        // one entry.
                                        int read = zipInputStream.read(buffer);
                                        if (read == -1) {
                                            break;
                                        }
                                        bufferedOutputStream.write(buffer, 0, read);
                                    }
                                    bufferedOutputStream.flush();
                                    bufferedOutputStream.close();
                                    // model files are encrypted in place
                                    if (encrypt && BaseModel.isScriptFile(name)) {
                                        String absolutePath = entryFile.getAbsolutePath();
                                        AesUtils.encryptFile("MODEL_ENCRYPT_KEY", absolutePath, absolutePath);
                                    }
                                }
                            }
                        }
                    } else {
                        Logger2.info("ZipUtil", "模型解压成功");
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.verbose("ZipUtil", "模型解压失败！");
            Logger2.error("ZipUtil", e);
            return false;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // the archive is replaced by an empty file once extracted
        if (encrypt) {
            try {
                zipFile.delete();
                zipFile.createNewFile();
            } catch (Throwable ignored) {
                Logger2.verbose("ZipUtil", "");
            }
        }
        return true;
    }

    /**
     * Null or empty paths give false; otherwise this behaves exactly like zip.
     */
    public static boolean zipPath(String sourcePath, String targetPath) {
        Object[] args = {sourcePath, targetPath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 2960021)) {
            return ((Boolean) PatchProxy.accessDispatch(args, (Object) null, redirect, 2960021)).booleanValue();
        }
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        return zip(new File(sourcePath), new File(targetPath));
    }

    /**
     * For a directory, its children are placed at the archive root rather than under the
     * directory's own name. For a file, there is one entry named after it. A missing source gives
     * false, while a null source or target throws.
     */
    public static boolean zip(File source, File target) {
        Object[] args = {source, target};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 15956721)) {
            return ((Boolean) PatchProxy.accessDispatch(args, (Object) null, redirect, 15956721)).booleanValue();
        }
        if (!source.exists()) {
            return false;
        }
        ZipOutputStream zipOutputStream = null;
        try {
            // The target is removed and recreated before writing, so a failure partway leaves an
            // empty or partial archive behind.
            target.delete();
            target.createNewFile();
            zipOutputStream = new ZipOutputStream(new FileOutputStream(target));
            if (source.isFile()) {
                addToZip(zipOutputStream, source, "");
            } else {
                File[] files = source.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        addToZip(zipOutputStream, files[i], "");
                    }
                }
            }
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing the ZipOutputStream writes the archive's central directory, which the zip is
            // unreadable without. The return value is already fixed before this runs.
            IoUtils.closeQuietly(zipOutputStream);
        }
    }

    /**
     * Recurses into directories and adds the directory name plus "/" to prefix. For example,
     * zipping a directory that holds a/b/c.txt calls addToZip(a, ""), then addToZip(b, "a/"),
     * which yields the entry "a/b/c.txt". Empty directories produce no entry. IOException is
     * rethrown as RuntimeException, which zip catches.
     */
    private static void addToZip(ZipOutputStream zipOutputStream, File file, String prefix) {
        Object[] args = {zipOutputStream, file, prefix};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 4085489)) {
            PatchProxy.accessDispatch(args, (Object) null, redirect, 4085489);
            return;
        }
        FileInputStream fileInputStream = null;
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null when a directory cannot be read; this turns that case
                // into a failure instead of a silent gap in the archive.
                if (files == null) {
                    throw new IOException("cannot list " + file.getAbsolutePath());
                }
                for (int i = 0; i < files.length; i++) {
                    addToZip(zipOutputStream, files[i], prefix + file.getName() + "/");
                }
                return;
            }
            byte[] buffer = new byte[4096];
            fileInputStream = new FileInputStream(file);
            ZipEntry zipEntry = new ZipEntry(prefix + file.getName());
            zipOutputStream.putNextEntry(zipEntry);
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                zipOutputStream.write(buffer, 0, read);
            }
            zipOutputStream.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
    }

    /**
     * Writes one entry, named after the source file without its directory part, into a new archive
     * at targetPath, replacing any file already there. Empty paths or a missing source give false
     * before anything is written.
     */
    public static boolean zipSingleFile(String sourcePath, String targetPath) {
        Object[] args = {sourcePath, targetPath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 6047105)) {
            return ((Boolean) PatchProxy.accessDispatch(args, (Object) null, redirect, 6047105)).booleanValue();
        }
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return false;
        }
        File targetFile = new File(targetPath);
        if (targetFile.exists()) {
            targetFile.delete();
        }
        ZipOutputStream zipOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(targetPath));
            zipOutputStream.putNextEntry(new ZipEntry(sourceFile.getName()));
            fileInputStream = new FileInputStream(sourceFile);
            byte[] buffer = new byte[8192];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                zipOutputStream.write(buffer, 0, read);
            }
            // Both the entry and the stream are closed before returning true so that the archive
            // is complete. A close failure is rethrown to the catch below and ends in false.
            try {
                zipOutputStream.closeEntry();
                zipOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.closeEntry();
                    zipOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return false;
        } catch (Throwable t) {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.closeEntry();
                    zipOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw t;
        }
    }
}
