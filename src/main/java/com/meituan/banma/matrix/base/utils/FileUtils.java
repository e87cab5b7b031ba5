/*
 * Wraps java.io file operations, and reading an app asset through a Context, so that failures come
 * back as false or null and are logged under the "FileUtils" tag instead of being thrown.
 * fileExists, createDirectory, createParentDirectories, deleteFile and deleteDirectory return
 * early on a null or empty path. createFile chains fileExists and createParentDirectories before
 * creating the file, and deleteDirectory calls itself for nested folders. The three readers share
 * one loop that copies 1024-byte chunks into an in-memory buffer until read returns -1. Every
 * method first lets PatchProxy take over the call when it reports support.
 */
package com.meituan.banma.matrix.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean fileExists(String filePath) {
        Object[] objArr = {filePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 8379542)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 8379542)).booleanValue();
        }
        // An empty path is answered as "does not exist" without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            return new File(filePath).exists();
        } catch (SecurityException e) {
            Logger2.error("FileUtils", Log.getStackTraceString(e));
            return false;
        } catch (Exception e) {
            Logger2.error("FileUtils", Log.getStackTraceString(e));
            return false;
        }
    }

    public static boolean createFile(String filePath) {
        Object[] objArr = {filePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 14561377)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 14561377)).booleanValue();
        }
        // Any existing path counts as success, including a directory, because fileExists does not
        // distinguish the two.
        if (fileExists(filePath)) {
            return true;
        }
        // The parents are created first because createNewFile throws IOException when the parent
        // directory is missing. This call reports nothing, so a failure here shows up later as
        // that logged exception and a false result.
        createParentDirectories(filePath);
        try {
            // createNewFile returns false if something already occupies the path by the time it
            // runs.
            return new File(filePath).createNewFile();
        } catch (Exception e) {
            Logger2.error("FileUtils", Log.getStackTraceString(e));
            return false;
        }
    }

    public static boolean createDirectory(String directory) {
        Object[] objArr = {directory};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 2456772)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 2456772)).booleanValue();
        }
        if (TextUtils.isEmpty(directory)) {
            return false;
        }
        boolean created = true;
        try {
            File file = new File(directory);
            // An existing directory leaves created true. A regular file at the path goes on to mkdirs,
            // which then returns false.
            if (!file.exists() || !file.isDirectory()) {
                created = file.mkdirs();
            }
            return created;
        } catch (SecurityException e) {
            Logger2.error("FileUtils", Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Returns nothing, so callers cannot tell whether the parent directories exist afterwards.
     */
    public static void createParentDirectories(String filePath) {
        Object[] objArr = {filePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 5509450)) {
            PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 5509450);
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            // A bare file name has no parent directory to create
            File parentFile = new File(filePath).getParentFile();
            if (parentFile != null) {
                // mkdirs also returns false when the directories already exist, so its result is
                // ignored.
                parentFile.mkdirs();
            }
        } catch (SecurityException e) {
            Logger2.error("FileUtils", Log.getStackTraceString(e));
        }
    }

    public static boolean deleteFile(String filePath) {
        Object[] objArr = {filePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 9103751)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 9103751)).booleanValue();
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            // File.delete removes only a file or an empty directory. For a directory that still
            // has entries it returns false.
            return new File(filePath).delete();
        } catch (SecurityException e) {
            Logger2.error("FileUtils", Log.getStackTraceString(e));
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 9192540)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 9192540)).booleanValue();
        }
        // A null File gives false rather than a NullPointerException.
        if (file == null) {
            return false;
        }
        try {
            return file.delete();
        } catch (SecurityException e) {
            Logger2.error("FileUtils", Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Empties the given directory recursively but leaves the directory itself in place.
     * Subdirectories found inside are emptied first and then deleted.
     */
    public static boolean deleteDirectory(String directory) {
        Object[] objArr = {directory};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 3104721)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 3104721)).booleanValue();
        }
        if (TextUtils.isEmpty(directory)) {
            return false;
        }
        try {
            File[] listFiles = new File(directory).listFiles();
            // listFiles gives null when the path is not a readable directory, and an empty array
            // when the directory is empty. Both cases return false. For a directory holding a.txt
            // and sub/b.txt, the recursion clears sub, then sub and a.txt are deleted, and the
            // call returns true.
            if (listFiles != null && listFiles.length != 0) {
                for (File file : listFiles) {
                    if (file.isDirectory()) {
                        deleteDirectory(file.getPath());
                    }
                    // The result of delete is ignored, so a true return does not prove that every
                    // entry was removed.
                    file.delete();
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2.error("FileUtils", Log.getStackTraceString(e));
            return false;
        }
    }

    public static boolean writeFile(String filePath, String content, boolean append) {
        // append is boxed into a Byte of 1 or 0 only to fill PatchProxy's argument array.
        Object[] objArr = {filePath, content, new Byte(append ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 2387623)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 2387623)).booleanValue();
        }
        return writeFile(new File(filePath), content, append);
    }

    public static boolean writeFile(File file, String content, boolean append) {
        Object[] objArr = {file, content, new Byte(append ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 5808286)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 5808286)).booleanValue();
        }
        // When append is false, existing content is replaced. FileWriter does not create missing
        // parent directories, so that case throws, is logged, and returns false. The
        // try-with-resources block closes the writer on both paths.
        try (FileWriter fileWriter = new FileWriter(file, append)) {
            fileWriter.write(content);
            fileWriter.flush();
            return true;
        } catch (Exception e) {
            Logger2.error("FileUtils", Log.getStackTraceString(e));
            return false;
        }
    }

    public static String readFile(String filePath) {
        Object[] objArr = {filePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 16632695)) {
            return (String) PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 16632695);
        }
        return readFile(new File(filePath));
    }

    public static String readFile(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 9967589)) {
            return (String) PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 9967589);
        }
        // The whole file is buffered in memory. A missing file surfaces as FileNotFoundException,
        // an IOException, so it is logged and null is returned.
        try (FileInputStream fileInputStream = new FileInputStream(file);
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
            return byteArrayOutputStream.toString();
        } catch (IOException e) {
            Logger2.error("FileUtils", Log.getStackTraceString(e));
            return null;
        }
    }

    public static byte[] readBytes(String filePath) {
        Object[] objArr = {filePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 1215363)) {
            return (byte[]) PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 1215363);
        }
        return readBytes(new File(filePath));
    }

    public static byte[] readBytes(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 703839)) {
            return (byte[]) PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 703839);
        }
        try (FileInputStream fileInputStream = new FileInputStream(file);
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            // Returns the raw bytes with no decoding, unlike readFile.
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            Logger2.error("FileUtils", Log.getStackTraceString(e));
            return null;
        }
    }

    public static String readAssetFile(Context context, String assetName) {
        Object[] objArr = {context, assetName};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr , null , changeQuickRedirect , 2175836)) {
            return (String) PatchProxy.accessDispatch(objArr , null , changeQuickRedirect , 2175836);
        }
        // AssetManager.open throws IOException for an unknown asset name, and this method turns
        // that into a logged null result.
        try (InputStream open = context.getAssets().open(assetName);
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = open.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            // Decodes with the platform default charset, the same as readFile.
            return byteArrayOutputStream.toString();
        } catch (IOException e) {
            Logger2.error("FileUtils", Log.getStackTraceString(e));
            return null;
        }
    }
}
