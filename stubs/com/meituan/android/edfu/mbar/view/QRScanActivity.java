// Stand-in for the edfu QR scan SDK: the scan screen. It shows a camera area (no camera here)
// under the subclass's mask layout; a decoded code arrives through handleDecode.
package com.meituan.android.edfu.mbar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meituan.android.edfu.mbar.util.ScanResult;

public class QRScanActivity extends Activity {
    private boolean flashlightOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        View preview = new View(this);
        preview.setBackgroundColor(Color.BLACK);
        root.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        View mask = null;
        if (getMaskLayoutId() != 0) {
            mask = LayoutInflater.from(this).inflate(getMaskLayoutId(), root, false);
            root.addView(mask);
        }
        setContentView(root);
        if (mask != null) {
            initMaskView(mask);
        }
    }

    /** The layout drawn over the camera area; 0 for none. */
    public int getMaskLayoutId() {
        return 0;
    }

    public void initMaskView(View view) {
    }

    /** A centred square of two thirds of the screen's shorter side. */
    public Rect getScanRect(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        int side = Math.min(size.x, size.y) * 2 / 3;
        int left = (size.x - side) / 2;
        int top = (size.y - side) / 3;
        return new Rect(left, top, left + side, top + side);
    }

    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void setFlashlightOn(boolean on) {
        flashlightOn = on;
    }

    /** Switches the torch and answers its new state. */
    public boolean toggleFlashlight() {
        setFlashlightOn(!flashlightOn);
        return flashlightOn;
    }

    public void goBack() {
        finish();
    }

    /** A code was read: the scan is over. */
    public void handleDecode(ScanResult result) {
        finish();
    }
}
