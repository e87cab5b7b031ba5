/*
 * Runs an image through an on-device model and reports the highest-scoring class. validateArgs
 * checks the six arguments, and execute then loads them into an expression runtime as variables.
 * One expression resizes the RGB bytes, applies per-channel mean and scale, and feeds the tensor
 * to the model keyed by modelKey. The runtime then reads the "probs" output. argmax picks the best
 * entry, and the result is a map with a label and a rounded score, or an empty map like
 * defaultValue when nothing usable came back.
 */
package com.meituan.banma.matrix.model.common.bridge;

import android.util.Pair;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.expression.runtime.DefaultExpressionRuntime;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

public class OccupancyDetector extends BaseIotFunction {
    @Override
    public boolean validateArgs(Object[] args) {
        /**
         * args[0]: (String) modelKey
         * args[1]: (byte[]) imageData
         * args[2]: (Integer) srcWidth
         * args[3]: (Integer) srcHeight
         * args[4]: (Integer) dstWidth
         * args[5]: (Integer) dstHeight
         */
        return !(args == null || args.length != 6) && (args[0] instanceof String)
                && (args[1] instanceof byte[])
                && (args[2] instanceof Integer) && (args[3] instanceof Integer)
                && (args[4] instanceof Integer) && (args[5] instanceof Integer);
    }

    /**
     * Assumes validateArgs has accepted args, since every cast below is unchecked.
     */
    @Override
    public Object execute(Object[] args) throws Exception {
        String modelKey = (String) args[0];
        byte[] imageData = (byte[]) args[1];
        int srcWidth = (Integer) args[2];
        int srcHeight = (Integer) args[3];
        int dstWidth = (Integer) args[4];
        int dstHeight = (Integer) args[5];
        // Input tensor shape is a batch of one and three channels, followed by height and then
        // width, so dstHeight comes before dstWidth.
        int[] dimensions = {1, 3, dstHeight, dstWidth};
        DefaultExpressionRuntime macroExpressionRuntime = new DefaultExpressionRuntime();
        macroExpressionRuntime.setVariable("modelKey", modelKey);
        macroExpressionRuntime.setVariable("imageData", imageData);
        macroExpressionRuntime.setVariable("resizeAction", "resizeRGB");
        macroExpressionRuntime.setVariable("srcWidth", srcWidth);
        macroExpressionRuntime.setVariable("srcHeight", srcHeight);
        macroExpressionRuntime.setVariable("resizeWidth", dstWidth);
        macroExpressionRuntime.setVariable("resizeHeight", dstHeight);
        // Three channels, matching the three entries in mean and scale below.
        macroExpressionRuntime.setVariable("channel", 3);
        macroExpressionRuntime.setVariable("interpolation", 1);
        macroExpressionRuntime.setVariable("srcStride", 0);
        macroExpressionRuntime.setVariable("dstStride", 0);
        macroExpressionRuntime.setVariable("srcRoiX", 0);
        macroExpressionRuntime.setVariable("srcRoiY", 0);
        macroExpressionRuntime.setVariable("srcRoiWidth", 0);
        macroExpressionRuntime.setVariable("srcRoiHeight", 0);
        macroExpressionRuntime.setVariable("dstRoiX", 0);
        macroExpressionRuntime.setVariable("dstRoiY", 0);
        macroExpressionRuntime.setVariable("dstRoiWidth", 0);
        macroExpressionRuntime.setVariable("dstRoiHeight", 0);
        macroExpressionRuntime.setVariable("dstWidth", dstWidth);
        macroExpressionRuntime.setVariable("dstHeight", dstHeight);
        // One value per channel, in the same order as the RGB bytes produced by the resize.
        macroExpressionRuntime.setVariable("mean", new double[] {123.675, 116.28, 103.53});
        // Scale is written as reciprocals, so the first channel uses 1 / 58.395 ≈ 0.017125.
        macroExpressionRuntime
                .setVariable(
                        "scale", new double[] {1 / 58.395000000000, 1 / 57.120000000000, 1 / 57.375000000000});
        macroExpressionRuntime.setVariable("dType", 1);
        macroExpressionRuntime.setVariable("dimensions", dimensions);
        macroExpressionRuntime.setVariable("inputTensor", "input");
        macroExpressionRuntime.setVariable("inputTensorType", 1);
        macroExpressionRuntime.setVariable("outputTensor", "probs");
        macroExpressionRuntime.setVariable("outputTensorType", 1);
        // Evaluated inside out: the resize output is the image argument of _mtnn_subMeanMulScale,
        // whose result is the input of _mtnn. The final [outputTensor] selects the "probs" entry
        // from the model's outputs.
        Object result = macroExpressionRuntime.evaluate(
            "_mtnn(modelKey, dimensions, inputTensor, inputTensorType, _mtnn_subMeanMulScale(_mtnn_resizeXXX("
                + "resizeAction, imageData, srcWidth, srcHeight, "
                + "resizeWidth, resizeHeight, interpolation, srcStride, dstStride, "
                + "srcRoiX, srcRoiY, srcRoiWidth, srcRoiHeight, dstRoiX, dstRoiY, "
                + "dstRoiWidth, dstRoiHeight), dstWidth, dstHeight, channel, mean, scale, dType), "
                + "outputTensor, outputTensorType)[outputTensor]").value;
        Pair<Integer, Number> occResult = argmax(result);
        Map<String, Object> resultMap = new HashMap<>();
        // An index of -1 means argmax found no numeric array, so the map stays empty.
        if (occResult.first != -1) {
            resultMap.put("occ_label", occResult.first);
            // Rounds to four decimals. For example, 0.87654 × 10000 = 8765.4 rounds to 8765, and
            // 8765 / 10000f gives 0.8765.
            resultMap.put("occ_score", Math.round(occResult.second.doubleValue() * 10000) / 10000f);
        }
        return resultMap;
    }

    @Override
    public Object defaultValue() {
        return new HashMap<String, Object>();
    }

    @Override
    public String getName() {
        return "occ_detect";
    }

    /**
     * Returns (-1, -1) when result is null, is not an array, is empty, or has a non-Number first
     * element. Later non-Number elements are skipped. Because the comparison is strict, ties keep
     * the earliest index, so [0.2, 0.7, 0.7] gives (1, 0.7).
     */
    private Pair<Integer, Number> argmax(Object result) {
        int index = -1;
        Number max = -1;
        if (result != null && result.getClass().isArray() && Array.getLength(result) >= 1) {
            if (!(Array.get(result, 0) instanceof Number)) {
                return new Pair<>(index, max);
            }
            max = (Number) Array.get(result, 0);
            index = 0;
            for (int i = 1; i < Array.getLength(result); i++) {
                if (Array.get(result, i) instanceof Number
                        && ((Number) Array.get(result, index)).doubleValue()
                                < ((Number) Array.get(result, i)).doubleValue()) {
                    max = (Number) Array.get(result, i);
                    index = i;
                }
            }
        }
        return new Pair<>(index, max);
    }
}
