/*
 * Decrypts image data before Glide 3 decodes it. decode takes the stream from the
 * ImageVideoWrapper, or opens one on its file descriptor, and passes it through
 * CryptoProxy.decrypt. It then wraps the decrypted stream in a new wrapper and hands it to a
 * GifBitmapWrapperResourceDecoder that yields either a GIF or a bitmap. That inner decoder is a
 * static shared by all instances and is built by the first constructor call, so an instance must
 * exist before decode runs.
 */
package com.sankuai.xm.integration.glideV3;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ImageVideoBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.gif.GifResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResourceDecoder;
import com.sankuai.xm.integration.crypto.CryptoProxy;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedGifDecoder implements ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> {

    /**
     * This field stays null until the first initGifDecoder call builds it, and no later call
     * replaces it.
     */
    public static GifBitmapWrapperResourceDecoder gifBitmapDecoder;

    public EncryptedGifDecoder(Context context) {
        // The application context is used because the decoder built from it stays in a static
        // field for the life of the process.
        initGifDecoder(context.getApplicationContext());
    }

    @Override
    public Resource<GifBitmapWrapper> decode(ImageVideoWrapper source, int width, int height) throws IOException {
        InputStream is = source.getStream();
        // When the wrapper has no stream, this falls back to the file descriptor. If neither is
        // present, is stays null when it is passed to decrypt.
        if (is == null && source.getFileDescriptor() != null && source.getFileDescriptor().getFileDescriptor() != null) {
            is = new FileInputStream(source.getFileDescriptor().getFileDescriptor());
        }

        InputStream decodeReplaceStream = CryptoProxy.getInstance().decrypt(is, 1);
        // The decrypted data is given only as a stream with no file descriptor, so the inner
        // bitmap decoder has to read it from the stream.
        ImageVideoWrapper temp = new ImageVideoWrapper(decodeReplaceStream, null);
        return gifBitmapDecoder.decode(temp, width, height);
    }

    @Override
    public String getId() {
        // The id is a constant, so every instance reports the same id.
        return "";
    }

    private void initGifDecoder(Context context) {
        // This is a double-checked build. The unlocked check skips the lock once the decoder
        // exists, and the check under the lock stops two threads that both saw null from building
        // it twice.
        if (gifBitmapDecoder != null) {
            return;
        }

        synchronized (GlideModelLoader.class) {
            if (gifBitmapDecoder != null) {
                return;
            }

            // The stream and file-descriptor bitmap decoders are combined, then joined with a GIF
            // decoder, and all of them share Glide's BitmapPool.
            BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
            StreamBitmapDecoder streamBitmapDecoder = new StreamBitmapDecoder(bitmapPool, DecodeFormat.DEFAULT);
            FileDescriptorBitmapDecoder fileDescriptorBitmapDecoder = new FileDescriptorBitmapDecoder(bitmapPool, DecodeFormat.DEFAULT);
            ImageVideoBitmapDecoder imageBitmapDecoder =
                    new ImageVideoBitmapDecoder(streamBitmapDecoder, fileDescriptorBitmapDecoder);
            GifResourceDecoder gifFrameResourceDecoder = new GifResourceDecoder(context, bitmapPool);
            gifBitmapDecoder = new GifBitmapWrapperResourceDecoder(imageBitmapDecoder, gifFrameResourceDecoder, bitmapPool);
        }
    }
}
