package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.alglauncher.ModelManager;
import com.meituan.banma.matrix.alglauncher.ModelType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

/**
 * A script's "xgb" call runs a loaded XGBoost model through ModelManager on the real predictor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XgbBridgeTest {

    @Test
    public void scriptCallPredictsWithTheLoadedModel() throws Exception {
        File model = File.createTempFile("xgb", ".bin");
        try (FileOutputStream out = new FileOutputStream(model)) {
            out.write(oneSplitModel());
        }
        ModelManager.getInstance().putModel("xgb_test", ModelType.XGBOOST, model.getAbsolutePath());
        XgbBridge xgb = new XgbBridge();
        // base score 0.5; feature 0 below 0.5 goes to the leaf -1, otherwise to the leaf 2
        assertArrayEquals(new double[]{-0.5}, (double[]) xgb.call("xgb_test", new double[]{0.2, 0}), 1e-6);
        assertArrayEquals(new double[]{2.5}, (double[]) xgb.call("xgb_test", new double[]{0.9, 0}), 1e-6);
        // No model under the key: the bridge's default.
        assertNull(xgb.call("no_such_model", new double[]{0.9, 0}));
    }

    @Test
    public void scriptListOfNumbersIsTheFeatureVector() throws Exception {
        File model = File.createTempFile("xgb", ".bin");
        try (FileOutputStream out = new FileOutputStream(model)) {
            out.write(oneSplitModel());
        }
        ModelManager.getInstance().putModel("xgb_list", ModelType.XGBOOST, model.getAbsolutePath());
        // A fixed-size list mixing a double and an int: each element is one feature.
        assertArrayEquals(new double[]{2.5}, (double[]) new XgbBridge().call("xgb_list", Arrays.asList(0.9, 0)), 1e-6);
    }

    /** An XGBoost binary model (reg:linear, gbtree) with one tree: feature 0 < 0.5 ? -1 : 2. */
    private static byte[] oneSplitModel() {
        ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        b.putFloat(0.5f).putInt(2).putInt(0).putInt(0).putInt(0).put(new byte[29 * 4]);
        for (String name : new String[]{"reg:linear", "gbtree"}) {
            b.putLong(name.length()).put(name.getBytes());
        }
        b.putInt(1).putInt(1).putInt(2).putInt(0).putLong(0).putInt(1).putInt(0).put(new byte[32 * 4]);
        b.putInt(1).putInt(3).putInt(0).putInt(1).putInt(2).putInt(0).put(new byte[31 * 4]);
        b.putInt(-1).putInt(1).putInt(2).putInt(0x80000000).putFloat(0.5f);
        b.putInt(0).putInt(-1).putInt(-1).putInt(0).putFloat(-1f);
        b.putInt(0).putInt(-1).putInt(-1).putInt(0).putFloat(2f);
        b.put(new byte[3 * 16]).putInt(0);
        byte[] bytes = new byte[b.position()];
        b.rewind();
        b.get(bytes);
        return bytes;
    }
}
