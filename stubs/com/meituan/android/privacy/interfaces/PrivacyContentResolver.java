// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
package com.meituan.android.privacy.interfaces;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

public class PrivacyContentResolver {

    private final ContentResolver resolver;

    PrivacyContentResolver(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /** The MIME type of the content (name as the app calls it). */
    public String a(Uri uri) {
        return resolver.getType(uri);
    }

    public ParcelFileDescriptor openFileDescriptor(Uri uri, String mode) throws FileNotFoundException {
        return resolver.openFileDescriptor(uri, mode);
    }

    public void registerContentObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        resolver.registerContentObserver(uri, notifyForDescendants, observer);
    }
}
