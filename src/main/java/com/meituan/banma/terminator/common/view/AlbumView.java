/*
 * A TextView acting as a button. A click checks the image-read permission and either opens the
 * gallery picker or asks for the permission. The host Activity must forward
 * onRequestPermissionsResult and onActivityResult to this view. The picked image reaches the
 * listener as a file path, or as a failure message when the permission is refused or no path can
 * be resolved.
 */
package com.meituan.banma.terminator.common.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * "Album" button of the scan screen: picks an image from the gallery (asking for the image
 * permission first, request code 0) and hands its file path to the listener.
 */
public class AlbumView extends TextView implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Picker request code, kept distinct from the permission request code 0 so the two callbacks
     * can be told apart.
     */
    public static final int REQUEST_PICK_IMAGE = 1001;
    /**
     * While null, both results and failures are silently dropped.
     */
    public ResultListener resultListener;

    public interface ResultListener {
        void onImageSelected(String path);

        void onFailure(String message);
    }

    public AlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    private static String imagePermission() {
        // API 33 and above uses READ_MEDIA_IMAGES, older versions READ_EXTERNAL_STORAGE. The same
        // value is checked and requested.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 4410982)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 4410982);
            return;
        }
        // A context that merely wraps an Activity fails this check, so clicks then do nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        if (ContextCompat.checkSelfPermission(activity, imagePermission()) == PackageManager.PERMISSION_GRANTED) {
            openAlbum(activity);
        } else {
            // Request code 0 is the one matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, new String[]{imagePermission()}, 0);
        }
    }

    private void openAlbum(Activity activity) {
        // The chosen image comes back through the host's onActivityResult with REQUEST_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 0) {
            return;
        }
        // An empty grantResults counts as a denial. A grant without an Activity context also falls
        // through to the "no permission" failure.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && getContext() instanceof Activity) {
            openAlbum((Activity) getContext());
        } else if (resultListener != null) {
            resultListener.onFailure("no permission");
        }
    }

    /** Only the album's own request counts; a cancelled pick reports nothing. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode == Activity.RESULT_CANCELED || resultListener == null) {
            return;
        }
        // A result code other than RESULT_OK and RESULT_CANCELED, for example 2, leaves path null
        // and reports "no image".
        String path = resultCode == Activity.RESULT_OK && data != null ? pathOf(data.getData()) : null;
        if (path == null) {
            resultListener.onFailure("no image");
        } else {
            resultListener.onImageSelected(path);
        }
    }

    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // The projection holds only DATA, so column 0 below is that path. A null stored value
            // comes back as null, which counts as no image.
            cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // An empty cursor makes moveToFirst false and falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
            // A provider without a DATA column gives no path.
        } finally {
            // Runs on every path, including the return inside try, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
