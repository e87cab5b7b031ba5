package com.meituan.banma.terminator.mmp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.meituan.android.edfu.mbar.util.ScanResult;
import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.mmp.ScanCodeProvider;
import com.meituan.banma.terminator.ui.QRScanCommonActivity;
import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.HeraActivity1;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A mini-program page calls scanCode: the scan screen opens with the tip and its code comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanCodeApiTest {
    private final String[] answer = new String[1];
    private final IApiCallback callback = new IApiCallback() {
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
    };

    @Before
    public void register() {
        MMPEnvHelper.registerCustomApi("scanCode", null, ScanCodeProvider.INSTANCE);
    }

    private HeraActivity1 page(boolean inner) {
        Intent intent = new Intent().putExtra(AppBrandHeraActivity.EXTRA_APP_ID, "app")
                .putExtra(AppBrandHeraActivity.EXTRA_INNER_APP, inner);
        return Robolectric.buildActivity(HeraActivity1.class, intent).setup().get();
    }

    @Test
    public void scannedTextComesBackAsResult() throws Exception {
        HeraActivity1 page = page(true);
        page.invokeApi("scanCode", new JSONObject().put("tip", "scan the box"), callback);
        Intent scanIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(QRScanCommonActivity.class.getName(), scanIntent.getComponent().getClassName());

        QRScanCommonActivity scan = Robolectric.buildActivity(QRScanCommonActivity.class, scanIntent).setup().get();
        assertEquals("scan the box", ((TextView) scan.findViewById(R.id.scan_tip)).getText().toString());
        scan.handleDecode(new ScanResult("BOX-42", "QR_CODE"));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        shadowOf(page).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("ok {\"result\":\"BOX-42\"}", answer[0]);
    }

    @Test
    public void backFromScanCancels() {
        HeraActivity1 page = page(true);
        page.invokeApi("scanCode", new JSONObject(), callback);
        Intent scanIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        QRScanCommonActivity scan = Robolectric.buildActivity(QRScanCommonActivity.class, scanIntent).setup().get();
        scan.findViewById(R.id.scan_icon_back).performClick();
        shadowOf(page).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("cancel", answer[0]);
    }

    @Test
    public void emptyCodeFailsWithEmptyData() throws Exception {
        HeraActivity1 page = page(true);
        page.invokeApi("scanCode", new JSONObject(), callback);
        Intent scanIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        QRScanCommonActivity scan = Robolectric.buildActivity(QRScanCommonActivity.class, scanIntent).setup().get();
        scan.handleDecode(new ScanResult("", "QR_CODE"));
        shadowOf(page).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("fail {\"errMsg\":\"扫码数据为空\"}", answer[0]);
    }

    @Test
    public void outsideAppIsRefused() throws Exception {
        HeraActivity1 page = page(false);
        page.invokeApi("scanCode", new JSONObject(), callback);
        assertEquals("fail null", answer[0]);
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
