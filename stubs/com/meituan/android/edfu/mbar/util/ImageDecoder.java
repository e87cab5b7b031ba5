// Stand-in for the edfu QR scan SDK: decodes a code from an image file. The reading is handed on
// to zxing (the bitmap's pixels as a luminance source, then its multi-format reader); the result,
// or null for a picture without a code, is answered on the main thread unless cancelled.
package com.meituan.android.edfu.mbar.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class ImageDecoder {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static DecodeListener pending;

    public interface DecodeListener {
        void onDecodeResult(ScanResult result);
    }

    public static synchronized void decode(final String path, DecodeListener listener) {
        pending = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanResult result = decodeFile(path);
                DecodeListener current;
                synchronized (ImageDecoder.class) {
                    current = pending;
                    pending = null;
                }
                if (current != null) {
                    current.onDecodeResult(result);
                }
            }
        });
    }

    /** Drops the decode in progress; its listener is not called. */
    public static synchronized void cancel() {
        pending = null;
    }

    private static ScanResult decodeFile(String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return read(new RGBLuminanceSource(width, height, pixels), null);
    }

    /** One code of the given formats (any when null) read from the luminance, or null when none is found. */
    public static ScanResult read(LuminanceSource source, Collection<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return new ScanResult(result.getText(), result.getBarcodeFormat().name());
        } catch (ReaderException e) {
            return null;
        }
    }
}
