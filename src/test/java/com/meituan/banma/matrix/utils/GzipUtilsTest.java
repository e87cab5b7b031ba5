/*
 * Checks a round trip through GzipUtils.compressToBase64 and decompressFromBase64, and that empty,
 * null or undecodable input comes back as null rather than an exception.
 */
package com.meituan.banma.matrix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GzipUtilsTest {
    @Test
    public void compressedTextComesBackWhole() {
        String text = "{\"waybillId\":42,\"poi\":\"north gate\"}";
        String packed = GzipUtils.compressToBase64(text);
        // The packed text must carry no '+', '/' or line break, so it can go into a URL or a
        // single-line field unescaped.
        assertFalse(packed.contains("+") || packed.contains("/") || packed.contains("\n"));
        assertEquals(text, GzipUtils.decompressFromBase64(packed));
    }

    @Test
    public void emptyInputAndCorruptDataGiveNull() {
        assertNull(GzipUtils.compressToBase64(""));
        assertNull(GzipUtils.decompressFromBase64(null));
        assertNull(GzipUtils.decompressFromBase64("bm90IGd6aXA"));
    }
}
