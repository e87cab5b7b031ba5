// Stand-in for the passport (sign-in) SDK's content provider, through which other processes and
// the mini-program engine read the signed-in user. getUri(package, 0) answers one row holding the
// UserCenter's user as JSON ("null" while no one is signed in); every sign-in or sign-out is
// announced on getUri(package, 1) in the process-wide context (singleton SDK). No sign-in server: the user is whatever UserCenter holds.
package com.meituan.passport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.meituan.android.singleton.ContextSingleton;

import rx.functions.Action1;

public class PassportContentProvider extends ContentProvider {

    public static Uri getUri(String packageName, int type) {
        return Uri.parse("content://" + packageName + ".passport.provider/" + type);
    }

    @Override
    public boolean onCreate() {
        UserCenter.getInstance(getContext()).loginEventObservable().subscribe(new Action1<UserCenter.LoginEvent>() {
            @Override
            public void call(UserCenter.LoginEvent event) {
                Context context = ContextSingleton.getInstance() != null ? ContextSingleton.getInstance() : getContext();
                context.getContentResolver().notifyChange(getUri(context.getPackageName(), 1), null);
            }
        });
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"user"});
        cursor.addRow(new Object[]{new Gson().toJson(UserCenter.getInstance(getContext()).getUser())});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
