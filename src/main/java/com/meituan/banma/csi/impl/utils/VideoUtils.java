package com.meituan.banma.csi.impl.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.FileUriUtils;
import com.meituan.banma.csi.base.CsiError;

import java.io.File;

public class VideoUtils {

    /**
     * 打开 媒体文件 视图
     * 通过 URI scheme识别 本地文件 http / https
     */
    public static void openMediaFile(String url) throws CsiError {
        try {
            if (TextUtils.isEmpty(url)) {
                throw CsiError.INVALID_MEDIA_PATH;
            }
            Context context = AppContext.getContext();

            // The "http" prefix test already matches "https", so this branch covers both schemes.
            if (url.startsWith("http") || url.startsWith("https")) {
                Intent viewVideoIntent = new Intent(Intent.ACTION_VIEW);
                viewVideoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String mediaType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (TextUtils.isEmpty(mediaType)) {
                    // This fallback takes everything after the last dot when MimeTypeMap finds no
                    // extension, for example when the URL has characters its parser rejects. If
                    // that lookup also fails, the type stays null.
                    extension = url.substring(url.lastIndexOf(".") + 1);
                    mediaType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
                viewVideoIntent.setDataAndType(Uri.parse(url), mediaType);
                if (viewVideoIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(viewVideoIntent);
                } else {
                    throw CsiError.NO_MEDIA_VIEWER;
                }
            } else {
                if (FilePathUtils.isLocalFilePath(url)) {  // 本地文件路径
                    Intent viewVideoIntent = new Intent(Intent.ACTION_VIEW);
                    // The read-URI grant lets the viewer app open the local file URI that
                    // FileUriUtils returns.
                    viewVideoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    viewVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileUriUtils.getFileUri(context, new File(FilePathUtils.toFilePath(url)));
                    viewVideoIntent.setDataAndType(uri, "video/*");
                    if (viewVideoIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(viewVideoIntent);
                    } else {
                        throw CsiError.NO_MEDIA_VIEWER;
                    }
                } else {
                    throw CsiError.INVALID_MEDIA_PATH;
                }
            }
        } catch (CsiError e) {
            throw e;
        } catch (Exception e) {
            Logger2.debug("VideoUtils", e);
            throw CsiError.OPEN_MEDIA_FAILED;
        }
    }

}
