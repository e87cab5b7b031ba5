/*
 * Static helpers for file-system work and for turning Android content uris into file paths. Path
 * strings are split on the platform separator. Writes go through writeFileStream after the parent
 * directory is created, and moves fall back to copy-then-delete when a rename fails.
 * getPathFromUri picks a strategy from the uri's authority and scheme, queries the _data column
 * through getDataColumn, and as a last resort cuts a /storage path out of the uri text, checks it
 * and reports each outcome to the monitor. No instance state is kept; the only shared field is the
 * patch hook that every method consults first.
 */
package com.meituan.banma.base.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
    // Robust hot-patch hook; every method first checks whether a patch replaces it.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns everything before the last separator, or the input unchanged when it is null or
     * empty.
     */
    public static String getParentPath(String filePath) {
        Object[] params = {filePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 13812517)) {
            return (String) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 13812517);
        } else if (TextUtils.isEmpty(filePath)) {
            return filePath;
        } else {
            // Example: "/a/b/c.txt" gives "/a/b", "c.txt" gives "" because there is no separator,
            // and "/c.txt" also gives "" because the separator sits at index 0.
            int lastIndexOf = filePath.lastIndexOf(File.separator);
            if (lastIndexOf == -1) {
                return "";
            }
            return filePath.substring(0, lastIndexOf);
        }
    }

    /**
     * Creates the missing directories above filePath and reports whether they exist afterwards. It
     * returns false when getParentPath yields an empty string, which includes a file directly
     * under the root such as "/c.txt".
     */
    public static boolean ensureParentDir(String filePath) {
        Object[] params = {filePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 15850760)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 15850760)).booleanValue();
        }
        String parentPath = getParentPath(filePath);
        if (TextUtils.isEmpty(parentPath)) {
            return false;
        }
        File file = new File(parentPath);
        // An existing directory skips mkdirs. A path that exists as a plain file fails both checks
        // and falls through to mkdirs, which then returns false.
        if ((!file.exists() || !file.isDirectory()) && !file.mkdirs()) {
            return false;
        }
        return true;
    }

    /**
     * Keeps the text after the last separator, so "/a/b/c.txt" gives "c.txt" and a path ending in
     * a separator such as "/a/b/" gives "".
     */
    public static String getFileName(String filePath) {
        Object[] params = {filePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 3401777)) {
            return (String) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 3401777);
        } else if (TextUtils.isEmpty(filePath)) {
            return filePath;
        } else {
            int lastIndexOf = filePath.lastIndexOf(File.separator);
            return lastIndexOf != -1 ? filePath.substring(lastIndexOf + 1) : filePath;
        }
    }

    /**
     * True only for an existing regular file; a null or empty path gives false without touching
     * the disk.
     */
    public static boolean isFile(String filePath) {
        Object[] params = {filePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 11567379)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 11567379)).booleanValue();
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return false;
        }
        return true;
    }

    /**
     * True only for an existing directory; a null or empty path gives false without touching the
     * disk.
     */
    public static boolean isDirectory(String dirPath) {
        Object[] params = {dirPath};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 16100584)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 16100584)).booleanValue();
        }
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File file = new File(dirPath);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        return true;
    }

    /**
     * Either path being null or empty is rejected with an unchecked exception before any file is
     * touched.
     */
    public static void moveFileByPath(String sourceFilePath, String destFilePath) {
        Object[] params = {sourceFilePath, destFilePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 14132732)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 14132732);
        } else if (TextUtils.isEmpty(sourceFilePath) || TextUtils.isEmpty(destFilePath)) {
            throw new RuntimeException("Both sourceFilePath and destFilePath cannot be null.");
        } else {
            moveFile(new File(sourceFilePath), new File(destFilePath));
        }
    }

    /**
     * Tries a plain rename first. Only when rename reports failure does it do the slower
     * copy-and-delete.
     */
    public static void moveFile(File sourceFile, File destFile) {
        Object[] params = {sourceFile, destFile};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 5031346)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 5031346);
        } else if (!sourceFile.renameTo(destFile)) {
            // Rename failed (e.g. across file systems): copy, then delete the source.
            copyFile(sourceFile.getAbsolutePath(), destFile.getAbsolutePath());
            // copyFile throws on any read or write error, so the source is deleted only after a
            // copy that completed.
            deleteFile(sourceFile.getAbsolutePath());
        }
    }

    /**
     * The try-with-resources closes the source stream here, because writeStream and its callees
     * never close the stream they are given. Checked IO errors are rethrown as RuntimeException.
     */
    public static boolean copyFile(String sourceFilePath, String destFilePath) {
        Object[] params = {sourceFilePath, destFilePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 16092648)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 16092648)).booleanValue();
        }
        try (FileInputStream inputStream = new FileInputStream(sourceFilePath)) {
            return writeStream(destFilePath, inputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        }
    }

    public static boolean writeStream(String filePath, InputStream inputStream) {
        Object[] params = {filePath, inputStream};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 7073474)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 7073474)).booleanValue();
        }
        // Delegates with append false, so an existing destination is truncated.
        return writeStreamAppend(filePath, inputStream, false);
    }

    public static boolean writeStreamAppend(String filePath, InputStream inputStream, boolean append) {
        Object[] params = {filePath, inputStream, Byte.valueOf(append ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 5578847)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 5578847)).booleanValue();
        }
        // Converts the path to a File and passes the append flag through unchanged.
        return writeFileStream(filePath != null ? new File(filePath) : null, inputStream, append);
    }

    /**
     * Copies the whole input stream into file and returns true; any failure surfaces as an
     * exception instead of false. The caller keeps ownership of inputStream and must close it.
     */
    public static boolean writeFileStream(File file, InputStream inputStream, boolean append) {
        Object[] params = {file, inputStream, Byte.valueOf(append ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 10360797)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 10360797)).booleanValue();
        }
        try {
            // The result of ensureParentDir is ignored. If the directory cannot be made, the
            // FileOutputStream constructor fails and the error is rethrown as RuntimeException.
            ensureParentDir(file.getAbsolutePath());
            FileOutputStream fileOutputStream = new FileOutputStream(file, append);
            Throwable writeError = null;
            try {
                // Copies in 1024-byte chunks until read returns -1. Only the count actually read
                // is written, so a short final chunk adds no stale bytes.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        fileOutputStream.flush();
                        break;
                    }
                }
            } catch (Throwable error) {
                writeError = error;
                throw error;
            } finally {
                // The output stream is closed on both paths. When the copy already failed, a close
                // failure is attached to the first error as suppressed so the original cause is
                // not lost.
                if (writeError != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable closeError) {
                        writeError.addSuppressed(closeError);
                    }
                } else {
                    fileOutputStream.close();
                }
            }
            return true;
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        }
    }

    /**
     * Replaces the file's contents with content; see writeString for the empty-content rule.
     */
    public static boolean overwriteString(String filePath, String content) {
        Object[] params = {filePath, content};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 10727818)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 10727818)).booleanValue();
        }
        return writeString(filePath, content, false);
    }

    /**
     * Writes content with the platform default charset, appending or truncating per the flag. Null
     * or empty content returns false before the file is opened, so an overwrite with "" leaves the
     * old contents in place.
     */
    public static boolean writeString(String filePath, String content, boolean append) {
        Object[] params = {filePath, content, Byte.valueOf(append ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 7274796)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 7274796)).booleanValue();
        }
        Throwable writeError = null;
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            ensureParentDir(filePath);
            FileWriter fileWriter = new FileWriter(filePath, append);
            try {
                fileWriter.write(content);
                // The finally block still closes the writer before this true reaches the caller,
                // so a close failure turns into an exception instead.
                return true;
            } catch (Throwable error) {
                writeError = error;
                throw error;
            } finally {
                if (writeError != null) {
                    try {
                        fileWriter.close();
                    } catch (Throwable closeError) {
                        writeError.addSuppressed(closeError);
                    }
                } else {
                    fileWriter.close();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        }
    }

    /**
     * Deletes a file or a whole directory tree, depth first. A null or empty path, or a path that
     * does not exist, counts as success and returns true.
     */
    public static boolean deleteFile(String path) {
        Object[] params = {path};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 950262)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 950262)).booleanValue();
        } else if (TextUtils.isEmpty(path)) {
            return true;
        } else {
            File file = new File(path);
            if (!file.exists()) {
                return true;
            }
            if (file.isFile()) {
                return file.delete();
            }
            // Something that exists but is neither a file nor a directory is not deleted and gives
            // false.
            if (!file.isDirectory()) {
                return false;
            }
            // listFiles can return null, for example when the directory cannot be read; an empty
            // array keeps the loop safe in that case.
            File[] children = file.listFiles();
            for (File child : children != null ? children : new File[0]) {
                if (child.isFile()) {
                    // Results for individual children are ignored. If any child survives, the
                    // final delete of the non-empty directory returns false, so the overall result
                    // still reflects failure.
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteFile(child.getAbsolutePath());
                }
            }
            return file.delete();
        }
    }

    /**
     * Reads a text file line by line with the given charset and joins the lines with "\r\n". It
     * returns null when filePath is not an existing regular file. An unknown charset name fails as
     * an IOException and is rethrown as RuntimeException.
     */
    public static StringBuilder readFile(String filePath, String charsetName) {
        Object[] params = {filePath, charsetName};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 3418915)) {
            return (StringBuilder) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 3418915);
        }
        File file = new File(filePath);
        StringBuilder content = new StringBuilder("");
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), charsetName);
            Throwable readerError = null;
            try {
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                Throwable bufferedReaderError = null;
                try {
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line != null) {
                            // The separator is added only once content is non-empty. For input
                            // "a\n\nb" the result is "a\r\n\r\nb", while for "\nb" the leading
                            // empty line adds nothing and the result is just "b".
                            if (!content.toString().equals("")) {
                                content.append("\r\n");
                            }
                            content.append(line);
                        } else {
                            break;
                        }
                    }
                } catch (Throwable error) {
                    bufferedReaderError = error;
                    throw error;
                } finally {
                    // Both readers are closed in nested finally blocks; a close failure after an
                    // earlier error is attached to that error as suppressed.
                    if (bufferedReaderError != null) {
                        try {
                            bufferedReader.close();
                        } catch (Throwable closeError) {
                            bufferedReaderError.addSuppressed(closeError);
                        }
                    } else {
                        bufferedReader.close();
                    }
                }
            } catch (Throwable error) {
                readerError = error;
                throw error;
            } finally {
                if (readerError != null) {
                    try {
                        inputStreamReader.close();
                    } catch (Throwable closeError) {
                        readerError.addSuppressed(closeError);
                    }
                } else {
                    inputStreamReader.close();
                }
            }
            return content;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        }
    }

    /**
     * Returns the length in bytes, or -1 for a null or empty path, a missing path or a directory.
     * A real empty file returns 0, so callers can tell it apart from -1.
     */
    public static long getFileSize(String filePath) {
        Object[] params = {filePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 1941977)) {
            return ((Long) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 1941977)).longValue();
        } else if (TextUtils.isEmpty(filePath)) {
            return -1;
        } else {
            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                return -1;
            }
            return file.length();
        }
    }

    /**
     * Resolves a uri to a file path by its kind: document uris on API 19 and above by authority,
     * content uris through the _data column with a storage-path fallback, and file uris directly.
     * Any other scheme gives null.
     */
    @SuppressLint({"PrimitiveParseDetector"})
    @TargetApi(19)
    public static String getPathFromUri(Context context, String privacyToken, Uri uri) {
        Object[] params = {context, privacyToken, uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 5727302)) {
            return (String) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 5727302);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            Uri contentUri = null;
            if (isExternalStorageDocument(uri)) {
                // An external-storage document id such as "primary:DCIM/a.jpg" becomes the
                // external storage directory plus "/DCIM/a.jpg". Ids for other volumes fall
                // through to the null at the end.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    StringBuilder path = new StringBuilder();
                    path.append(Environment.getExternalStorageDirectory());
                    path.append("/");
                    path.append(split[1]);
                    return path.toString();
                }
            } else if (isDownloadsDocument(uri)) {
                try {
                    return getDataColumn(context, privacyToken, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue()), null, null);
                } catch (NumberFormatException e) {
                    Logger2.error("FileUtil", e);
                }
            } else {
                if (isMediaDocument(uri)) {
                    // A media id such as "image:17" selects the images table and queries the row
                    // with _id 17. Types other than image, video or audio leave contentUri null.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return getDataColumn(context, privacyToken, contentUri, "_id=?", new String[]{split[1]});
                }
            }
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For this authority the last path segment of the uri is returned directly, with no
            // query.
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }
            // The switch is read before the query. When it equals 1, an empty query result is
            // reported and null is returned, and the /storage fallback is skipped.
            boolean degrade = RealPathDegrade.getRealPathDegrade() == 1;
            String dataColumn = getDataColumn(context, privacyToken, uri, null, null);
            if (!TextUtils.isEmpty(dataColumn)) {
                return dataColumn;
            }
            if (degrade) {
                reportUriError("失败_realPath为空", uri);
                return null;
            }
            return getStoragePathFromUri(uri);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // For file uris the uri path is already the file path.
            return uri.getPath();
        } else {
            return null;
        }
    }

    /**
     * Sends one monitor event with the outcome text, the full uri and the device model. The time
     * field is in whole seconds, cast to int.
     */
    private static void reportUriError(String result, Uri uri) {
        Object[] params = {result, uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 2299074)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 2299074);
        } else {
            MonitorReporter.builder().type(5000).code(5087).time((int) (System.currentTimeMillis() / 1000)).message(result).detail(uri.toString()).model(Build.MODEL).report();
        }
    }

    // Fallback: take the path starting at "/storage" from the uri text and check it is a readable image.
    public static String getStoragePathFromUri(Uri uri) {
        Object[] params = {uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 5099567)) {
            return (String) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 5099567);
        }
        Logger2.info("FileUtil", "uri = " + uri);
        int indexOf = uri.toString().indexOf("/storage");
        if (indexOf < 0) {
            reportUriError("失败_uri中不存在storage", uri);
            return null;
        }
        String path;
        try {
            // Canonicalising resolves "." and ".." segments, so the prefix check below sees the
            // real location.
            path = new File(uri.toString().substring(indexOf)).getCanonicalPath();
        } catch (IOException e) {
            Logger2.error("FileUtil", e);
            reportUriError("失败_无效文件", uri);
            return null;
        }
        // Example: "/storage/../data/x" canonicalises to "/data/x" and is rejected here even
        // though the raw text began with "/storage".
        if (!path.startsWith("/storage" + File.separator)) {
            reportUriError("失败_uri中不存在storage", uri);
            return null;
        }
        // The path is accepted only if the file exists, is non-empty and decodes as an image.
        // Every exit reports its result, success included.
        if (!isValidFile(path)) {
            reportUriError("失败_无效文件", uri);
            return null;
        } else if (!isValidImage(path)) {
            reportUriError("失败_无效图片", uri);
            return null;
        } else {
            reportUriError("成功", uri);
            return path;
        }
    }

    /**
     * Queries the _data column for uri with the optional selection and returns the value from the
     * first row. It gives null when the cursor is null or empty.
     */
    public static String getDataColumn(Context context, String privacyToken, Uri uri, String selection, String[] selectionArgs) {
        Object[] params = {context, privacyToken, uri, selection, selectionArgs};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 3726231)) {
            return (String) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 3726231);
        }
        String[] projection = {"_data"};
        try {
            // The resolver comes from Privacy with the caller's token. Any exception from creating
            // it, querying or reading the column is logged and turned into null.
            Cursor cursor = Privacy.createContentResolver(context, privacyToken).query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    }
                } finally {
                    // The finally closes the cursor even when the first-row value is being
                    // returned.
                    cursor.close();
                }
            }
            return null;
        } catch (Exception e) {
            Logger2.error("FileUtil", e);
            return null;
        }
    }

    /**
     * Logs the path and size, then requires that the file exists and has at least one byte. A
     * directory can also pass this check when its length is positive.
     */
    public static boolean isValidFile(String filePath) {
        Object[] params = {filePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 1345190)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 1345190)).booleanValue();
        } else if (TextUtils.isEmpty(filePath)) {
            Logger2.verbose("FileUtil", "filePath is empty");
            return false;
        } else {
            File file = new File(filePath);
            // File.length returns 0 for a missing file, so the size is taken before the existence
            // check without failing.
            long length = file.length();
            StringBuilder message = new StringBuilder();
            message.append("checkFileValid filePath:");
            message.append(filePath);
            message.append(",size:");
            message.append(length);
            Logger2.info("FileUtil", message.toString());
            if (!file.exists() || length <= 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Treats the file as an image when BitmapFactory can read positive width and height from it. A
     * null or empty path returns false at once.
     */
    public static boolean isValidImage(String filePath) {
        Object[] params = {filePath};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 6110439)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 6110439)).booleanValue();
        }
        if (TextUtils.isEmpty(filePath)) {
            Logger2.verbose("FileUtil", "filePath is empty");
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is used for large images. An unreadable
        // file leaves the size fields non-positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            return true;
        }
        // The failure log records the path, file size, both decoded dimensions and the detected
        // mime type.
        Logger2.verbose("FileUtil", String.format("decode image size error , path: %s, size: %d , options.outWidth: %d ,options.outWidth: %d, options.outMimeType:%s", new Object[]{filePath, Long.valueOf(new File(filePath).length()), Integer.valueOf(options.outWidth), Integer.valueOf(options.outHeight), options.outMimeType}));
        return false;
    }

    /**
     * Each of the four authority checks compares the uri authority with a fixed string. A null
     * authority never matches.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        Object[] params = {uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 8344477)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 8344477)).booleanValue();
        }
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        Object[] params = {uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 7835740)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 7835740)).booleanValue();
        }
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        Object[] params = {uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 11843521)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 11843521)).booleanValue();
        }
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Used by getPathFromUri to return the last path segment of such uris directly, without a
     * query.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        Object[] params = {uri};
        ChangeQuickRedirect changeQuickRedirect = FileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 4028082)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 4028082)).booleanValue();
        }
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
