/*
 * Parses a model file into a Predictor from the xgboost-predictor library and wraps it in an
 * XgboostModel. An empty or non-file path is logged and gives null. Read or parse errors propagate
 * to the caller, and the stream is closed either way by try-with-resources.
 */
package com.meituan.banma.matrix.alglauncher.core.converter;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.alglauncher.core.model.Model;
import com.meituan.banma.matrix.alglauncher.core.model.XgboostModel;

import biz.k11i.xgboost.Predictor;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/**
 * @description: XGBoost模型转换器
 */

public class XgboostModelConverter implements ModelConverter {

    @Override
    public Model convert(String filePath, Map options) throws Exception {
        return loadModel(filePath, options);
    }


    public XgboostModel loadModel(String filePath, Map<String, Object> options) throws Exception {
        if (TextUtils.isEmpty(filePath)) {
            Logger2.error("XgboostModelConverter", "model path is empty");
            return null;
        }

        File modelFile = new File(filePath);
        // A directory and a missing path both land here and yield null.
        if (!modelFile.isFile() || !modelFile.exists()) {
            Logger2.error("XgboostModelConverter", "model file is invalidate");
            return null;
        }

        Predictor xgbModel;
        try (FileInputStream in = new FileInputStream(modelFile)) {
            xgbModel = new Predictor(in);
        }
        return new XgboostModel(xgbModel);
    }
}
