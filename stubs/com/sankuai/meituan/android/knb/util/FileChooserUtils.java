// Stand-in for the KNB web container SDK (util.FileChooserUtils): opens the system file chooser for a page
// (with a camera shot offered when asked); the pick comes back to the page fragment's onActivityResult
// under REQUEST_CODE.
package com.sankuai.meituan.android.knb.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;

import com.sankuai.meituan.android.knb.KnbBaseFragment;

public class FileChooserUtils {
    public static final int REQUEST_CODE = 0x7f01;

    public static void showFileChooser(KnbBaseFragment host, WebChromeClient.FileChooserParams params) {
        open(host, Intent.createChooser(params.createIntent(), null));
    }

    public static void showFileChooserWithCamera(KnbBaseFragment host, WebChromeClient.FileChooserParams params) {
        Intent chooser = Intent.createChooser(params.createIntent(), null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        open(host, chooser);
    }

    private static void open(KnbBaseFragment host, Intent chooser) {
        Activity activity = host.getActivity();
        if (activity != null) {
            activity.startActivityForResult(chooser, REQUEST_CODE);
        }
    }
}
