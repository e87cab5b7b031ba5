/*
 * Turns an Android Uri into a filesystem path string, reading the "_data" column through a content
 * query wherever the Uri itself does not carry the path. getPath sends API 19 and above to
 * getPathKitKat and lower levels to getPathLegacy. getPathKitKat maps media and downloads document
 * URIs to a content URI plus selection before querying; getPathLegacy queries the given Uri
 * directly. Every query goes through getDataColumn, which reads only the first row and closes its
 * cursor before returning or rethrowing. A caller can receive a path, an empty string or null.
 */
package com.meituan.banma.terminator.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UriPathUtils {
    /**
     * Shared by every method here. Each passes it to PatchProxy with its own numeric id, and when
     * PatchProxy reports support, the dispatched result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getPath(Context context, Uri uri){
        Object[] objArr ={context,uri};
        ChangeQuickRedirect changeQuickRedirect=UriPathUtils.changeQuickRedirect;
        // KITKAT is API 19; the @SuppressLint on getPathKitKat depends on this check guarding its
        // DocumentsContract calls.
        return PatchProxy.isSupport(objArr,null,changeQuickRedirect,7829295)? (String) PatchProxy.accessDispatch(objArr,null,changeQuickRedirect,7829295):Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT?getPathKitKat(context,uri):getPathLegacy(context,uri);
    }

    private static String getPathLegacy(Context context,Uri uri){
        Object[] objArr={context,uri};
        ChangeQuickRedirect changeQuickRedirect=UriPathUtils.changeQuickRedirect;
        return PatchProxy.isSupport(objArr,null,changeQuickRedirect,5873508)? (String) PatchProxy.accessDispatch(objArr,null,changeQuickRedirect,5873508):getDataColumn(context,uri,null,null);
    }

    // Resolves media/download document URIs, content URIs and file URIs to a local path.
    @SuppressLint("NewApi")
    private static String getPathKitKat(Context context, Uri uri) {
        Object[] objArr = {context, uri};
        ChangeQuickRedirect changeQuickRedirect = UriPathUtils.changeQuickRedirect;
        String path = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9593747)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9593747);
        }
        // A null Uri yields "", whereas a Uri matching none of the branches below, such as a
        // document from another provider, yields null.
        if (uri == null) {
            return "";
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // The document id has the form "type:rowId". For "image:42", the row id "42" is
                // matched against _id in the external table for that type.
                String type = documentId.split(":")[0];
                // Any type other than "video" or "audio", including unknown ones, falls back to
                // the images table.
                Uri contentUri = "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                path = getDataColumn(context, contentUri, "_id=?", new String[]{documentId.split(":")[1]});
            } else if (isDownloadsDocument(uri)) {
                try {
                    path = getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue()), null, null);
                } catch (Exception e) {
                    return "";
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Content URIs that are not documents are queried as given, with no selection.
            path = getDataColumn(context, uri, null, null);
        } else if (TextUtils.equals("file", uri.getScheme())) {
            // File URIs need no query; the path component is the answer. This scheme match is
            // case-sensitive, unlike the content check above.
            path = uri.getPath();
        }
        return path;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Object[] objArr = {context, uri, selection, selectionArgs};
        ChangeQuickRedirect changeQuickRedirect = UriPathUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15208118)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15208118);
        }
        // Only the _data column is requested, and its string value is the path returned.
        String[] projection = {"_data"};
        Cursor cursor = null;
        String path = null;
        try {
            cursor = Privacy.createContentResolver(context, "jcyf-011721d7ba6b6ff1").query(uri, projection, selection, selectionArgs, null);
            // moveToFirst is false for an empty result, which leaves path null; when several rows
            // match, only the first is read.
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
            if (cursor != null) {
                cursor.close();
            }
            return path;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return path;
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
    }

    private static boolean isMediaDocument(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = UriPathUtils.changeQuickRedirect;
        // The match is an exact comparison of the Uri authority; isDownloadsDocument below works
        // the same way with the downloads provider authority.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9563401) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9563401)).booleanValue() : TextUtils.equals("com.android.providers.media.documents", uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = UriPathUtils.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1731715) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1731715)).booleanValue() : TextUtils.equals("com.android.providers.downloads.documents", uri.getAuthority());
    }
}
