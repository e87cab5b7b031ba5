package com.meituan.banma.terminator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.banma.terminator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Picking an album image on the scan screen: the image without a code ends in the "no QR code" dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRScanCommonActivityTest {

    @Test
    public void albumImageWithoutCodeShowsNoQrCode() {
        QRScanCommonActivity scan = Robolectric.buildActivity(QRScanCommonActivity.class).setup().get();
        shadowOf(scan.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");

        scan.findViewById(R.id.scan_album_view).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        scan.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/box.png")));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(scan.getString(R.string.qrcode_dialog_msg_no_qrcode), shadowOf(dialog).getMessage().toString());
        assertFalse(scan.isFinishing());
    }
}
