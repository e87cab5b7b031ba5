/*
 * Provides static helpers for the update flow: an MD5 hex digest of a byte array, and a resolver
 * that turns a content, file or document Uri into a filesystem path. getPath picks a branch from
 * the Uri's scheme or document authority using the is*Document checks. For provider-backed Uris it
 * delegates to getDataColumn, which reads the _data column of the first matching row. Each method
 * first offers its arguments to the static patch redirect and, when a patch claims the call,
 * returns the patch's result instead of running its own body.
 */
package com.meituan.banma.terminator.update;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

public class UpdateUtil {
    /**
     * Static hook read at the top of every method in this class; whether PatchProxy supports a
     * call through it decides if the patched implementation replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String md5Hex(byte[] data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2290097)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 2290097);
        }
        // Lookup table mapping each 4-bit nibble value 0..15 to its lowercase hex character.
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(data);
            byte[] digest = instance.digest();
            int length = digest.length;
            // An MD5 digest is 16 bytes and each byte becomes two characters, so a successful
            // result is 32 lowercase hex characters.
            char[] hexChars = new char[(length * 2)];
            int pos = 0;
            for (int index = 0; index < length; index++) {
                byte value = digest[index];
                int next = pos + 1;
                // The unsigned shift and mask take the high nibble even for negative bytes: for
                // 0xA3 (byte value -93), (value >>> 4) & 15 is 10, giving 'a', and value & 15 is
                // 3, giving '3', so the pair written is "a3".
                hexChars[pos] = hexDigits[(value >>> 4) & 15];
                pos = next + 1;
                hexChars[next] = hexDigits[value & 15];
            }
            return new String(hexChars);
        } catch (Exception e) {
            // Any exception, for example from digesting the input, is logged and turned into a
            // null result, so callers must handle null rather than an exception.
            Logger2.error("UpgradeUtil", e.getLocalizedMessage());
            return null;
        }
    }

    // Resolves a content or file Uri to a local file path.
    @TargetApi(19)
    public static String getPath(Context context, Uri uri) {
        Object[] args = {context, uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Uri contentUri = null;
        if (PatchProxy.isSupport(args, null, redirect, 10690944)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 10690944);
        }
        // DocumentsContract exists only from KitKat, so older devices and non-document Uris both
        // take the plain scheme branch below.
        boolean isKitKatOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (!isKitKatOrAbove || !DocumentsContract.isDocumentUri(context, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // Uris under the photos content authority return the last path segment directly;
                // other content Uris are looked up through the provider's _data column.
                return isGooglePhotosUri(uri) ? uri.getLastPathSegment() : getDataColumn(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            return null;
        } else if (isExternalStorageDocument(uri)) {
            // A document id such as "primary:Download/a.apk" splits into the volume "primary" and
            // the relative path "Download/a.apk".
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            // Only the primary volume is mapped, to the external storage directory plus "/" plus
            // the relative part; ids naming any other volume return null.
            if ("primary".equalsIgnoreCase(parts[0])) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.getExternalStorageDirectory());
                sb.append("/");
                sb.append(parts[1]);
                return sb.toString();
            }
            return null;
        } else if (isDownloadsDocument(uri)) {
            // Downloads document ids are numeric row ids appended to the public downloads Uri. A
            // non-numeric id yields null.
            try {
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue()), null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            if (!isMediaDocument(uri)) {
                return null;
            }
            // Media document ids have the form "type:rowId", for example "image:42", which selects
            // the images table and queries it with _id=? bound to "42".
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            String type = parts[0];
            // Only "image", "video" and "audio" choose a table; for any other type contentUri
            // keeps its initial null before the lookup.
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            return getDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
        }
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Object[] args = {context, uri, selection, selectionArgs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12307927)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 12307927);
        }
        Cursor cursor = null;
        // Only the _data column is requested; it holds the file path of the row.
        String[] projection = {"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Only the first row is read; a null cursor or an empty result falls through and the
            // method returns an empty string.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow raises IllegalArgumentException when the provider has no
                // _data column; the Exception handler below catches it, closes the cursor and
                // returns an empty string.
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                if (cursor != null) {
                    cursor.close();
                }
                return path;
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        // The empty string, not null, marks "no path found" on the query path, whereas getPath
        // itself returns null for unmatched Uris.
        return "";
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        Object[] args = {uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11923943)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 11923943)).booleanValue();
        }
        // Comparing from the string literal means a Uri with a null authority yields false instead
        // of throwing.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        Object[] args = {uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7697995)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 7697995)).booleanValue();
        }
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        Object[] args = {uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10074180)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 10074180)).booleanValue();
        }
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        Object[] args = {uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11705276)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 11705276)).booleanValue();
        }
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
