// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.BufferedSource;
import okio.Okio;

/** A response body read from source(); string() reads it all and closes it. */
public abstract class ResponseBody implements Closeable {
    public abstract String contentType();

    public abstract long contentLength();

    public abstract InputStream source();

    @Override
    public abstract void close();

    final byte[] bytes() {
        try (BufferedSource in = Okio.buffer(Okio.source(source()))) {
            return in.readByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            close();
        }
    }

    /** The whole body as text, in the charset named by the content type (UTF-8 when none). */
    public final String string() {
        return new String(bytes(), charset());
    }

    private Charset charset() {
        String type = contentType();
        int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
        if (at >= 0) {
            String name = type.substring(at + 8).split(";")[0].trim().replace("\"", "");
            try {
                return Charset.forName(name);
            } catch (RuntimeException ignored) {
                // an unknown charset name falls back to UTF-8
            }
        }
        return StandardCharsets.UTF_8;
    }

    /** A body held in memory. */
    public static ResponseBody create(final byte[] content, final String contentType) {
        return new ResponseBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public InputStream source() {
                return new java.io.ByteArrayInputStream(content);
            }

            @Override
            public void close() {
            }
        };
    }
}
