package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.bridge.image.ColorConvertOp;
import com.meituan.banma.matrix.iotengine.bridge.image.RotateBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A script calls a bridge by name with call(args): the args are checked by whichever check hook
 * the bridge names, the body runs, and a failed check or a failing body gives the default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BridgeCallTest {

    @Test
    public void md5BridgeHashesAStringAndFallsBackOnEmptyInput() {
        Md5Bridge md5 = new Md5Bridge();
        assertEquals("md5", md5.getName());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.call("abc"));
        // checkArgs rejects an empty string, so the default comes back.
        assertEquals("", md5.call(""));
    }

    @Test
    public void imageOpIsNamedByItsOpNameAndChecksWithValidateArgs() {
        ColorConvertOp op = new ColorConvertOp();
        byte[] bgr = {1, 2, 3, 4, 5, 6};
        assertArrayEquals(new byte[]{3, 2, 1, 6, 5, 4}, (byte[]) op.call("BGRToRGB", bgr, 2, 1));
        // Gray is 0.299 R + 0.587 G + 0.114 B.
        assertArrayEquals(new byte[]{(byte) 151}, (byte[]) op.call("RGBToGray", new byte[]{(byte) 255, (byte) 128, 0}, 1, 1));
        // Width missing: validateArgs fails and the op's default (none) comes back.
        assertNull(op.call("BGRToRGB", bgr, 2));
    }

    @Test
    public void opRunningInTheNativeLibraryGivesItsDefault() {
        RotateBridge rotate = new RotateBridge();
        Object[] args = {new byte[3], 1, 1, 3, 1, 1, 0, 0, 90};
        assertEquals(rotate.getDefault(), rotate.call(args));
    }

    @Test
    public void cacheBridgesShareAValueUnderItsGroup() {
        assertEquals(true, new CacheWriteBridge().call("modelA_state", "{\"n\":1}"));
        assertEquals("{\"n\":1}", new CacheReadBridge().call("modelA_state", "n"));
        assertEquals(true, new CacheRemoveBridge().call("modelA_state"));
        assertNull(new CacheReadBridge().call("modelA_state", "n"));
        // A second remove finds nothing.
        assertEquals(false, new CacheRemoveBridge().call("modelA_state"));
    }
}
