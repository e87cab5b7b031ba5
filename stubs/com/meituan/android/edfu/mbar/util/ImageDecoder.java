// Stand-in for the edfu QR scan SDK: decodes a code from an image file. The stand-in carries no
// barcode decoder, so each decode that is not cancelled answers "no code" (null) on the main thread.
package com.meituan.android.edfu.mbar.util;

import android.os.Handler;
import android.os.Looper;

public class ImageDecoder {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static DecodeListener pending;

    public interface DecodeListener {
        void onDecodeResult(ScanResult result);
    }

    public static synchronized void decode(String path, DecodeListener listener) {
        pending = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DecodeListener current;
                synchronized (ImageDecoder.class) {
                    current = pending;
                    pending = null;
                }
                if (current != null) {
                    current.onDecodeResult(null);
                }
            }
        });
    }

    /** Drops the decode in progress; its listener is not called. */
    public static synchronized void cancel() {
        pending = null;
    }
}
