/*
 * Scores a dense feature array with an XGBoost Predictor taken from the loaded model and wraps the
 * result as a double array. A missing model, predictor or feature array is logged and gives null
 * instead of an exception.
 */
package com.meituan.banma.matrix.alglauncher.core.computer;

import biz.k11i.xgboost.Predictor;
import biz.k11i.xgboost.util.FVec;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelMeta;
import com.meituan.banma.matrix.alglauncher.core.entity.XgboostModelInput2;
import com.meituan.banma.matrix.alglauncher.core.entity.XgboostModelOutput2;
import com.meituan.banma.matrix.alglauncher.core.model.XgboostModel;
import com.meituan.banma.matrix.alglauncher.util.Logger2;
import com.meituan.banma.matrix.alglauncher.util.LoggerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *  xgboost 模型计算类
 */
public class XgboostModelComputer  implements ModelComputer<XgboostModel, XgboostModelInput2, XgboostModelOutput2> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Logger2 LOGGER = LoggerFactory.getLogger("XgboostModelComputer");

    /**
     * Synchronized on the computer instance, so concurrent calls on the same computer run one at a
     * time.
     */
    @Override
    public synchronized XgboostModelOutput2 compute(ModelMeta<XgboostModel> mm, XgboostModelInput2 input) throws Exception {
        if (PatchProxy.isSupport(new Object[]{mm, input}, this, changeQuickRedirect, 1282305)) {
            return (XgboostModelOutput2)PatchProxy.accessDispatch(new Object[]{mm, input}, this, changeQuickRedirect, 1282305);
        }
        XgboostModel xgboostModel = mm.getModel();
        if (null == xgboostModel) {
            LOGGER.log("#XgboostModelComputer.compute# xgboostModel 为空");
            return null;
        }

        Predictor predict = xgboostModel.getBooster();

        if (null == predict) {
            LOGGER.log("#XgboostModelComputer.compute# xgboostModel 中的 predictor 为空");
            return null;
        }

        // Only the presence of the dense array is checked; its contents go to the predictor as
        // they are.
        if (null == input.getDenseArray()) {
            LOGGER.log("#XgboostModelComputer.compute# XgboostModelInput 中的 denseArray 为空");
            return null;
        }

        // false keeps zeros as real feature values instead of treating them as missing. The
        // predictor's result array becomes the prediction unchanged.
        // The predictor answers floats; the model output holds doubles.
        float[] predicted = predict.predict(FVec.Transformer.fromArray(input.getDenseArray(), false));
        // Example: a predictor result of {0.25f} becomes {0.25}; the length always matches the
        // predictor's array, one entry per output.
        double[] outPut = new double[predicted.length];
        for (int i = 0; i < predicted.length; i++) {
            outPut[i] = predicted[i];
        }
        XgboostModelOutput2 xgboostModelOutput = new XgboostModelOutput2();
        // A fresh output object is made per call, so results from earlier calls are not
        // overwritten.
        xgboostModelOutput.setPrediction(outPut);
        return xgboostModelOutput;
    }
}
