// Stand-in for the edfu QR scan SDK: the scan view. It opens the device camera (the preview area
// is a black placeholder) and reads each preview frame (NV21: its luminance plane, cut to the
// config's scan rect) with the SDK's reader (ImageDecoder, zxing). The first code found stops the
// scan and goes to the result handler; torch switches go there too.
package com.meituan.android.edfu.mbar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.meituan.android.edfu.mbar.camera.decode.impl.TorchController;
import com.meituan.android.edfu.mbar.util.ImageDecoder;
import com.meituan.android.edfu.mbar.util.ScanConfig;
import com.meituan.android.edfu.mbar.util.ScanResult;

import java.util.Collection;
import java.util.EnumSet;

@SuppressWarnings("deprecation")
public class QRScanView extends FrameLayout implements Camera.PreviewCallback {
    private ScanResultHandler handler;
    private ScanConfig config = new ScanConfig.Builder().build();
    private final TorchController torch = new TorchController();
    private Camera camera;
    private boolean scanning;

    public interface ScanResultHandler {
        void onScanResult(ScanResult result);

        void onTorchStateChanged(TorchController controller);
    }

    public QRScanView(Context context) {
        super(context);
        View preview = new View(context);
        preview.setBackgroundColor(Color.BLACK);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnHandleScanResult(ScanResultHandler handler) {
        this.handler = handler;
    }

    public void setConfig(ScanConfig config) {
        this.config = config;
    }

    /** Opens the camera when it is closed and reads its frames until a code is found. */
    public void startScanning() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                return;
            }
            camera.setPreviewCallback(this);
            applyTorch();
            camera.startPreview();
        }
        scanning = true;
    }

    public void restartScanning() {
        startScanning();
    }

    public void closeCamera() {
        scanning = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void releaseCamera() {
        closeCamera();
    }

    /** Switches the torch and answers its new state. */
    public boolean toggleTorch() {
        torch.setTorchOpen(!torch.isTorchOpen());
        applyTorch();
        if (handler != null) {
            handler.onTorchStateChanged(torch);
        }
        return torch.isTorchOpen();
    }

    private void applyTorch() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(torch.isTorchOpen() ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera ignored) {
        if (!scanning || camera == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        RectF rect = config.scanRect;
        int left = (int) (rect.left * size.width);
        int top = (int) (rect.top * size.height);
        int width = Math.max(1, (int) (rect.right * size.width) - left);
        int height = Math.max(1, (int) (rect.bottom * size.height) - top);
        ScanResult result = ImageDecoder.read(new PlanarYUVLuminanceSource(data, size.width, size.height,
                left, top, width, height, false), formats(config.scanFormat));
        if (result == null) {
            return;
        }
        scanning = false;
        result.imageWidth = size.width;
        result.imageHeight = size.height;
        if (handler != null) {
            handler.onScanResult(result);
        }
    }

    private static Collection<BarcodeFormat> formats(int scanFormat) {
        if (scanFormat == ScanConfig.FORMAT_QR) {
            return EnumSet.of(BarcodeFormat.QR_CODE);
        }
        if (scanFormat == ScanConfig.FORMAT_BARCODE) {
            return EnumSet.complementOf(EnumSet.of(BarcodeFormat.QR_CODE));
        }
        return null;
    }
}
