package com.meituan.banma.matrix.imagetdetect;

import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Image detection: the registry's script functions are registered as native bridges under their
 * names; a call with arguments of the wrong shape is refused before the native image-op library
 * (absent here) is reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetectOpRegistryTest {

    @Test
    public void opsRegisteredAndBadArgsRefused() {
        DetectOpRegistry.getInstance().registerOperations();
        NativeBridgeManager bridges = NativeBridgeManager.getInstance();
        for (String key : new String[]{"faceDetectPostProcess", "faceAlignTransMatrix", "helmetDetectPostProcess"}) {
            assertNotNull(key, bridges.bridges.get(key));
        }
        BaseIotFunction faceDetect = bridges.bridges.get("faceDetectPostProcess").getBridge();
        assertEquals("faceDetectPostProcess", faceDetect.getName());
        assertNull(faceDetect.call(1, 2, "three"));
    }
}
