/*
 * Runs a TFLite interpreter on a dense feature array: the doubles are narrowed to floats in a
 * native-order direct buffer, and the interpreter writes one row of input.getSize() floats that
 * becomes the prediction.
 */
package com.meituan.banma.matrix.alglauncher.core.computer;

import com.meituan.banma.matrix.alglauncher.core.entity.ModelMeta;
import com.meituan.banma.matrix.alglauncher.core.entity.XgboostModelInput;
import com.meituan.banma.matrix.alglauncher.core.entity.XgboostModelOutput;
import com.meituan.banma.matrix.alglauncher.core.model.TfliteModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Tensorflow model 计算类
 */
public class TensorflowModelComputer implements ModelComputer<TfliteModel, XgboostModelInput, XgboostModelOutput> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public synchronized XgboostModelOutput compute(ModelMeta<TfliteModel> mm, XgboostModelInput input) throws Exception {
        if (PatchProxy.isSupport(new Object[]{mm, input}, this, changeQuickRedirect, 1989168)) {
            return (XgboostModelOutput)PatchProxy.accessDispatch(new Object[]{mm, input}, this, changeQuickRedirect, 1989168);
        }
        TfliteModel xgboostModel = mm.getModel();
        if (null == xgboostModel || null == xgboostModel.getInterpreter()) {
            return null;
        }
        double[] doubles = input.getDenseArray();
        // Null is returned for a missing model or interpreter, an empty feature array, or a size
        // of zero or less.
        if (null == doubles || doubles.length == 0) {
            return null;
        }
        // Four bytes per float: 10 features need a 40-byte buffer.
        ByteBuffer imgData = ByteBuffer.allocateDirect(4*doubles.length);
        imgData.order(ByteOrder.nativeOrder());
        for (int i = 0; i < doubles.length; ++i) {
            imgData.putFloat((float)doubles[i]);
        }

        XgboostModelOutput xgboostModelOutput = new XgboostModelOutput();
        if (input.getSize() > 0) {
            // A batch of one: the output array is [1][size] and only its first row is kept.
            float[][] doubleOut = new float[1][input.getSize()];
            xgboostModel.getInterpreter().run(imgData, doubleOut);
            xgboostModelOutput.setPrediction(doubleOut[0]);
        } else {
            return null;
        }
        return xgboostModelOutput;
    }
}
