// Stand-in for the Titans protocol SDK (com.sankuai.titans.protocol.utils.image.MediaStoreUtil): saves a
// picture to the shared image gallery (MediaStore) and answers its uri.
package com.sankuai.titans.protocol.utils.image;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public class MediaStoreUtil {
    public static Uri saveImage(Context context, String brand, String category, int quality, Bitmap.CompressFormat format, String suffix, Bitmap bitmap) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, (brand == null ? "" : brand + "_") + category + "_" + System.currentTimeMillis() + suffix);
        values.put(MediaStore.Images.Media.MIME_TYPE, format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("no gallery entry");
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null || !bitmap.compress(format, quality, out)) {
                throw new IOException("picture not written");
            }
        }
        return uri;
    }

    public static Uri saveImage(Context context, String category, Bitmap.CompressFormat format, Bitmap bitmap) throws IOException {
        return saveImage(context, null, category, 100, format, format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg", bitmap);
    }
}
