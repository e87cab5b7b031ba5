/*
 * Runs an MTNN session for one input: tensors carrying data are written into the session's inputs
 * by name, the session is run, and tensors without data are filled from the outputs of the same
 * name. Each phase's time in milliseconds is logged under the model's file name.
 */
package com.meituan.banma.matrix.alglauncher.core.computer;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.alglauncher.core.entity.MatrixInputs;
import com.meituan.banma.matrix.alglauncher.core.entity.MatrixOutputs;
import com.meituan.banma.matrix.alglauncher.core.entity.MatrixTensor;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelMeta;
import com.meituan.banma.matrix.alglauncher.core.model.MtnnModel;
import com.meituan.itc.android.mtnn.Session;
import com.meituan.itc.android.mtnn.Tensor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

/**
 * mtnn model 计算类
 */
public class MtnnModelComputer implements ModelComputer<MtnnModel, MatrixInputs, MatrixOutputs> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null when no model or session is loaded. This method is synchronized, like the
     * other computers, since one instance serves every MTNN model.
     */
    @Override
    public synchronized MatrixOutputs compute(ModelMeta<MtnnModel> mm, MatrixInputs input) throws Exception {
        if (PatchProxy.isSupport(new Object[]{mm, input}, this, changeQuickRedirect, 15060520)) {
            return (MatrixOutputs)PatchProxy.accessDispatch(new Object[]{mm, input}, this, changeQuickRedirect, 15060520);
        }
        MtnnModel model = mm.getModel();
        if (null == model || null == model.session) {
            return null;
        }
        Session session = model.session;

        long preProcess = System.currentTimeMillis();
        // Names the session does not know are logged and skipped rather than failing the call.
        for (MatrixTensor t : input.tensorsWithData) {
            Tensor tensor = session.getInput(t.name);
            if (null == tensor) {
                Logger2.verbose(mm.getFileName(), "without input tensor name : " + t.name);
                continue;
            }

            // a changed shape needs the session reshaped and the input tensor fetched again
            if (null != input.shape && !Arrays.equals(input.shape, tensor.getDimensions())){
                // Example: if input.shape is [1, 8] and the tensor reports [1, 4], the tensor is
                // reshaped to [1, 8] before data is set; a null shape keeps the current
                // dimensions. The same shape is applied to every data tensor.
                tensor.reshape(input.shape);
                session.reshape();
                tensor = session.getInput(t.name);
            }


            // Type 1 writes float data, 2 int data and 3 byte data; any other type leaves the
            // tensor's data unchanged.
            if (1 == t.type) {
                tensor.setFloatData(t.floats);
            } else if (2 == t.type) {
                tensor.setIntData(t.ints);
            } else if (3 == t.type) {
                tensor.setByteData(t.bytes);
            }
        }
        long prePredictor = System.currentTimeMillis();
        Logger2.info(mm.getFileName(), "input take " + (prePredictor - preProcess));
        session.run();


        long preProcessOutput = System.currentTimeMillis();

        Logger2.info(mm.getFileName(), "predictor take " + (preProcessOutput - prePredictor));

        MatrixOutputs outputs = new MatrixOutputs();
        // The output list is the input's own list, not a copy, so results are written into the
        // caller's tensor objects as well.
        outputs.tensors = input.tensorsWithoutData;

        for (MatrixTensor t : outputs.tensors) {
            Tensor tensor = session.getOutput(t.name);
            if (null == tensor) {
                Logger2.verbose(mm.getFileName(), "without output tensor name : " + t.name);
                continue;
            }

            // The same type codes pick which array is read back; an unmatched output name leaves
            // that tensor's arrays as they were.
            if (1 == t.type) {
                t.floats = tensor.getFloatData();
            } else if (2 == t.type) {
                t.ints = tensor.getIntData();
            } else if (3 == t.type) {
                t.bytes = tensor.getByteData();
            }
        }

        long posOutput = System.currentTimeMillis();
        Logger2.info(mm.getFileName(), "output take " + (posOutput - preProcessOutput));
        return outputs;
    }
}
