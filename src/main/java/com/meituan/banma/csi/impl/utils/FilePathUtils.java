package com.meituan.banma.csi.impl.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * CSI 文件路径工具：JS 侧只见虚拟路径（csifile://tmp/...、csifile://store/...），Native 侧用真实路径。
 * 临时目录与持久化目录都在应用私有目录 files/csi/ 下。
 */
public class FilePathUtils {
    private static final String TAG = "FilePathUtils";
    /**
     * Prefix of every virtual path; toVirtualPath returns strings that already start with it
     * unchanged.
     */
    public static final String CSI_SCHEME = "csifile://";
    public static final String VIRTUAL_TMP = CSI_SCHEME + "tmp/";
    public static final String VIRTUAL_STORAGE = CSI_SCHEME + "store/";
    private static final String FILE_SCHEME = "file://";

    /**
     * PathType and StorageType have the same three constants; getStorageType only maps one onto
     * the other.
     */
    public enum PathType {
        TMP, STORAGE, OTHER
    }

    public enum StorageType {
        TMP, STORAGE, OTHER
    }

    /**
     * 真实根目录，以 "/" 结尾，不存在时创建。isTemp 为 true 时是临时目录，否则是持久化目录。
     */
    public static String getRootDir(boolean isTemp) {
        // The relative names contain a slash, so they resolve to files/csi/tmp or files/csi/store,
        // and mkdirs also creates the csi parent.
        File dir = new File(AppContext.getContext().getFilesDir(), isTemp ? "csi/tmp" : "csi/store");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing slash matters: toVirtualPath and getPathType test with startsWith, so a
        // sibling such as csi/tmpx is not taken to be inside csi/tmp.
        return dir.getAbsolutePath() + "/";
    }

    /**
     * getStorageDir, getSaveDir and getFilePathPrefix all return getRootDir(isTemp) unchanged,
     * including its directory creation.
     */
    public static String getStorageDir(boolean isTemp) {
        return getRootDir(isTemp);
    }

    public static String getSaveDir(boolean isTemp) {
        return getRootDir(isTemp);
    }

    public static String getFilePathPrefix(boolean isTemp) {
        return getRootDir(isTemp);
    }

    /**
     * 虚拟路径或 file:// 转真实路径；其它原样返回，null 变为 ""。
     */
    public static String toRealPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith(VIRTUAL_TMP)) {
            return getRootDir(true) + path.substring(VIRTUAL_TMP.length());
        }
        if (path.startsWith(VIRTUAL_STORAGE)) {
            return getRootDir(false) + path.substring(VIRTUAL_STORAGE.length());
        }
        if (path.startsWith(FILE_SCHEME)) {
            return Uri.parse(path).getPath();
        }
        return path;
    }

    /**
     * Alias of toRealPath, with the same empty-to-"" rule.
     */
    public static String toFilePath(String pathOrUri) {
        return toRealPath(pathOrUri);
    }

    /**
     * 真实路径转虚拟路径；不在 CSI 目录下的文件给出 file:// 形式。
     */
    public static String toVirtualPath(String realPath) {
        if (TextUtils.isEmpty(realPath) || realPath.startsWith(CSI_SCHEME)) {
            return realPath;
        }
        String tmp = getRootDir(true);
        String storage = getRootDir(false);
        if (realPath.startsWith(tmp)) {
            return VIRTUAL_TMP + realPath.substring(tmp.length());
        }
        if (realPath.startsWith(storage)) {
            return VIRTUAL_STORAGE + realPath.substring(storage.length());
        }
        return toFileUri(realPath);
    }

    /**
     * Alias of toVirtualPath.
     */
    public static String toCsiPath(String realPath) {
        return toVirtualPath(realPath);
    }

    public static String toFileUri(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith(FILE_SCHEME)) {
            return path;
        }
        return Uri.fromFile(new File(toRealPath(path))).toString();
    }

    public static boolean isLocalFilePath(String path) {
        return !TextUtils.isEmpty(path)
                && (path.startsWith("/") || path.startsWith(FILE_SCHEME) || path.startsWith(CSI_SCHEME));
    }

    public static PathType getPathType(String path) {
        String real = toRealPath(path);
        if (TextUtils.isEmpty(real)) {
            return PathType.OTHER;
        }
        if (real.startsWith(getRootDir(true))) {
            return PathType.TMP;
        }
        if (real.startsWith(getRootDir(false))) {
            return PathType.STORAGE;
        }
        return PathType.OTHER;
    }

    public static StorageType getStorageType(String path) {
        // Maps each PathType onto the StorageType constant of the same name.
        switch (getPathType(path)) {
            case TMP:
                return StorageType.TMP;
            case STORAGE:
                return StorageType.STORAGE;
            default:
                return StorageType.OTHER;
        }
    }

    public static String getLocalId(File file) {
        // The absolute path serves as the id; a null file gives "".
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * 路径所指的真实文件名（完整路径），同 toRealPath；保存到相册时作源文件。
     */
    public static String getFileName(String path) {
        return toRealPath(path);
    }

    public static boolean isFileExists(String path) {
        String real = toRealPath(path);
        return !TextUtils.isEmpty(real) && new File(real).exists();
    }

    public static boolean isValidFile(String realPath) {
        // Unlike isFileExists, this takes a real path as given and rejects directories.
        return !TextUtils.isEmpty(realPath) && new File(realPath).isFile();
    }

    public static void deleteTempFile(String path) {
        String real = toRealPath(path);
        if (!TextUtils.isEmpty(real)) {
            // The path is resolved and deleted whatever directory it is in; the result of delete
            // is not checked.
            new File(real).delete();
        }
    }

    public static void createParentDirs(File file) {
        File parent = file == null ? null : file.getParentFile();
        // Only the parent is created, along with any missing ancestors; a null file or one without
        // a parent is ignored.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * 以时间和随机串生成文件名，ext 不带点，例如 "png"。
     */
    public static String createFileName(String ext) {
        // The name is currentTimeMillis, an underscore, then the first 8 characters of a random
        // UUID, so names sort roughly by creation time; with ext "png" it ends in ".png".
        String name = System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8);
        return TextUtils.isEmpty(ext) ? name : name + "." + ext;
    }

    /**
     * 扩展名，带点，例如 ".jpg"；没有时为 ""。
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 skips a leading dot, so ".nomedia" has no extension while "a.tar.gz" gives
        // ".gz"; only the last name segment is scanned, so dots in directory names are ignored.
        return dot > 0 ? name.substring(dot) : "";
    }

    public static String getMimeType(String path) {
        String ext = getFileExtension(path);
        if (TextUtils.isEmpty(ext)) {
            return "";
        }
        // The dot is stripped and the text lowercased, so "photo.JPG" is looked up as "jpg"; an
        // extension MimeTypeMap does not know gives "".
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1).toLowerCase(Locale.US));
        return type == null ? "" : type;
    }

    /**
     * 以 URL 的 md5 为下载文件名，同一 URL 落到同一个名字。
     */
    public static String getNameFromUrl(String url) {
        // A null URL hashes the empty byte array instead of throwing; getBytes uses the platform
        // default charset, which is UTF-8 on Android, and the result is 32 hex characters.
        return md5(url == null ? new byte[0] : url.getBytes());
    }

    public static String getFileKey(File file) {
        return getFileMd5(file);
    }

    public static String getFileMd5(File file) {
        return digest(file, "MD5");
    }

    public static String getFileDigest(String path) {
        // Uses SHA-1, where getFileMd5 uses MD5; the argument is not run through toRealPath, so it
        // must already be a real path.
        return digest(new File(path), "SHA-1");
    }

    public static InputStream openInputStream(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            // content: URIs go to the ContentResolver; anything else is resolved with toRealPath
            // and opened only if it is a regular file, otherwise null. The caller must close the
            // returned stream.
            if (path.startsWith(ContentResolver.SCHEME_CONTENT + ":")) {
                return AppContext.getContext().getContentResolver().openInputStream(Uri.parse(path));
            }
            File file = new File(toRealPath(path));
            return file.isFile() ? new FileInputStream(file) : null;
        } catch (Exception e) {
            Logger2.error(TAG, "openInputStream fail! " + e);
            return null;
        }
    }

    public static boolean writeToFile(InputStream in, File file) {
        if (in == null || file == null) {
            return false;
        }
        createParentDirs(file);
        // try-with-resources closes both the passed-in stream and the output, on success and on
        // failure, so in is used up after this call.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            copy(input, out);
            return true;
        } catch (IOException e) {
            Logger2.error(TAG, "writeToFile fail! " + e);
            // The partly written file is deleted, so a failed copy leaves nothing under that name.
            file.delete();
            return false;
        }
    }

    /**
     * Android 10 起经 MediaStore 存入公共相册（图片进 Pictures/meituan，视频进 Movies/meituan）。
     */
    public static boolean saveToMediaStore(String sceneToken, Context context, InputStream in, String mimeType,
            String name, String destFileName, boolean isImage) {
        // With a null context or stream it returns false before touching anything.
        if (context == null || in == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        // destFileName becomes the display name; name appears only in the failure log.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, destFileName);
        if (!TextUtils.isEmpty(mimeType)) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        }
        // The RELATIVE_PATH column exists only from Android 10 (API 29), so this method needs that
        // level.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                (isImage ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES) + "/meituan");
        Uri collection = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try (InputStream input = in) {
            // insert creates the gallery row before any bytes are written; the failure paths below
            // delete it again so no empty entry remains.
            uri = resolver.insert(collection, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    // A null output stream counts as failure: the inserted row is removed before
                    // returning false.
                    resolver.delete(uri, null, null);
                    return false;
                }
                copy(input, out);
            }
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "saveToMediaStore fail! " + name + " " + e);
            // Rolls back the inserted row after any exception; errors from that delete are
            // swallowed.
            if (uri != null) {
                try {
                    resolver.delete(uri, null, null);
                } catch (Exception ignored) {
                    // 删除失败时不再处理
                }
            }
            return false;
        }
    }

    /**
     * knb-media://...?path=xxx 形式的 KNB 媒体地址，取其中的本地路径。
     */
    public static String getKnbMediaPath(String scope, Uri uri) {
        if (uri == null) {
            return "";
        }
        // The path query parameter takes priority; when it is absent, the URI's own path is used.
        // Either value then goes through toRealPath.
        String path = uri.getQueryParameter("path");
        if (TextUtils.isEmpty(path)) {
            path = uri.getPath();
        }
        return toRealPath(path);
    }

    /**
     * file://、csifile:// 与普通路径转真实路径；content:// 先复制到临时目录。
     */
    public static String getPathFromUri(String scope, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            File file = new File(getRootDir(true), createFileName(""));
            try {
                InputStream in = AppContext.getContext().getContentResolver().openInputStream(uri);
                return writeToFile(in, file) ? file.getAbsolutePath() : "";
            } catch (Exception e) {
                Logger2.error(TAG, "getPathFromUri fail! " + e);
                return "";
            }
        }
        return toRealPath(uri.toString());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks and flushes at the end; closing both streams is left to the
        // caller.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    private static String digest(File file, String algorithm) {
        // A missing file or a directory yields "" without opening anything.
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            // Lowercase hex, two characters per byte: 32 characters for MD5 and 40 for SHA-1.
            return hex(md.digest());
        } catch (Exception e) {
            Logger2.error(TAG, "digest fail! " + e);
            return "";
        }
    }

    private static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            // Every Java platform must provide MD5, so this byte-count fallback is reached only if
            // getInstance throws.
            return String.valueOf(data.length);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x on a byte prints its unsigned value as two digits, so (byte) -1 gives "ff" and
            // 10 gives "0a".
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }
}
