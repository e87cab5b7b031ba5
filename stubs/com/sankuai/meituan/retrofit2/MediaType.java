// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

/** A parsed Content-Type value, such as "image/png". */
public final class MediaType {
    private final okhttp3.MediaType mediaType;

    private MediaType(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** Null when the text is not a well-formed media type. */
    public static MediaType parse(String text) {
        okhttp3.MediaType parsed = text == null ? null : okhttp3.MediaType.parse(text);
        return parsed == null ? null : new MediaType(parsed);
    }

    /** The top-level type, such as "image". */
    public String type() {
        return mediaType.type();
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
