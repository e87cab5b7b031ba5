// Stand-in for the Titans result SDK (com.sankuai.titans.result.util.ContentStreamHelper): opens a content://
// uri for reading through the context's ContentResolver.
package com.sankuai.titans.result.util;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ContentStreamHelper {
    private final Context context;

    private ContentStreamHelper(Context context) {
        this.context = context;
    }

    public static ContentStreamHelper create(Context context, String column) {
        return new ContentStreamHelper(context);
    }

    public InputStream openInputStream(Uri uri) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }
}
