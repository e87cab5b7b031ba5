/*
 * The test plays both sides. It builds a mini-program page, invokes scanCode with a callback that
 * records the outcome as a string, then builds the scan screen from the intent the page started
 * for a result. answerPage hands the scan screen's result code and intent back to the page,
 * closing the loop. Album picks are simulated: a generated PNG is written to the cache and its
 * file URI is returned through onActivityResult. init must run before any page calls scanCode,
 * because the MMP init task makes the API available.
 */
package com.meituan.banma.terminator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meituan.android.edfu.mbar.util.ScanResult;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.init.task.MmpInitTask;
import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.HeraActivity1;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A mini-program page calls scanCode (registered by MainApplication's MMP task) and the scan screen opens with the
 * page's tip: an album picture holding a QR code gives its text back to the page, one without shows the "no QR code"
 * dialog and keeps the scanner open; back cancels, an empty code fails, and a page outside the app is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class QRScanCommonActivityTest {
    private Application app;
    /**
     * Stays null until one of the three callbacks fires, so null means the page heard nothing.
     */
    private final String[] answer = new String[1];
    private HeraActivity1 page;
    /**
     * scanIntent and scan stay null when the page started no screen, as happens for an app outside
     * the rider app.
     */
    private Intent scanIntent;
    private QRScanCommonActivity scan;

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        ContextSingleton.init(app);
        new MmpInitTask().initialize(app);
        // Granted up front so the album button can go straight to the picker that pickFromAlbum
        // expects.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
    }

    /** A page of an app inside (inner) or outside the rider app calls scanCode; the scan screen it starts opens. */
    private void scanFromPage(boolean inner, JSONObject args) {
        // EXTRA_INNER_APP alone decides whether the page counts as inside the rider app.
        Intent pageIntent = new Intent().putExtra(AppBrandHeraActivity.EXTRA_APP_ID, "rider")
                .putExtra(AppBrandHeraActivity.EXTRA_INNER_APP, inner);
        page = Robolectric.buildActivity(HeraActivity1.class, pageIntent).setup().get();
        page.invokeApi("scanCode", args, new IApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = "ok " + result;
            }

            @Override
            public void onFail(JSONObject error) {
                answer[0] = "fail " + error;
            }

            @Override
            public void onCancel() {
                answer[0] = "cancel";
            }
        });
        // Null when scanCode was refused without opening the scanner.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        if (started != null) {
            scanIntent = started.intent;
            scan = Robolectric.buildActivity(QRScanCommonActivity.class, scanIntent).setup().get();
        }
    }

    /** The scan screen's result reaches the page. */
    private void answerPage() {
        // The original scanIntent is passed back as the request, so the page pairs this result
        // with its own scanCode call.
        shadowOf(page).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    private void pickFromAlbum(Bitmap picture) throws Exception {
        File file = new File(app.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the modules come back pixel-exact
            // for decoding.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scan.findViewById(R.id.scan_album_view).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivers the pick with the request code the scan screen used, as if the picker returned
        // this file.
        scan.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets the decode and any dialog or result that it posts run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a 240×240 white picture. With a code, a 200×200 QR matrix is drawn at offset 20,
     * leaving a 20-pixel quiet margin on each side (20 + 200 + 20 = 240). A null code gives a
     * blank picture with nothing to decode.
     */
    private static Bitmap picture(String code) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (code != null) {
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    bitmap.setPixel(x + 20, y + 20, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        return bitmap;
    }

    @Test
    public void albumPictureWithCodeAnswersThePage() throws Exception {
        scanFromPage(true, new JSONObject().put("tip", "scan the box"));
        assertEquals("scan the box", ((TextView) scan.findViewById(R.id.scan_tip)).getText().toString());
        pickFromAlbum(picture("BOX-42"));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        answerPage();
        // The decoded text reaches the page wrapped as {"result":"BOX-42"}.
        assertEquals("ok {\"result\":\"BOX-42\"}", answer[0]);
    }

    @Test
    public void albumPictureWithoutCodeShowsNoQrCode() throws Exception {
        scanFromPage(true, new JSONObject());
        pickFromAlbum(picture(null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(scan.getString(R.string.qrcode_dialog_msg_no_qrcode), shadowOf(dialog).getMessage().toString());
        assertFalse(scan.isFinishing());
        // No dialog answer is sent: the scanner stays open and the callback is untouched.
        assertNull(answer[0]);
    }

    @Test
    public void backFromScanCancels() {
        scanFromPage(true, new JSONObject());
        scan.findViewById(R.id.scan_icon_back).performClick();
        answerPage();
        assertEquals("cancel", answer[0]);
    }

    @Test
    public void emptyCodeFailsWithEmptyData() {
        scanFromPage(true, new JSONObject());
        // handleDecode is fed a result with empty text directly, skipping the camera.
        scan.handleDecode(new ScanResult("", "QR_CODE"));
        answerPage();
        assertEquals("fail {\"errMsg\":\"扫码数据为空\"}", answer[0]);
    }

    @Test
    public void outsideAppIsRefused() {
        scanFromPage(false, new JSONObject());
        // onFail was called with a null error before any scan screen started, which is why scan is
        // still null.
        assertEquals("fail null", answer[0]);
        assertNull(scan);
    }
}
