/*
 * Loads a model file into a Session and wraps it in an MtnnModel. convert hands off to loadModel,
 * which checks the path before calling loadMtnnModel. loadMtnnModel takes a fresh config from
 * createDefaultOptions, overwrites fields from any recognized options entries, and calls Session.a
 * with the path. Every failure on this path ends in a null return rather than an exception
 * reaching the caller: bad paths are logged, and exceptions from Session.a are logged and
 * swallowed.
 */
package com.meituan.banma.matrix.alglauncher.core.converter;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.alglauncher.core.model.Model;
import com.meituan.banma.matrix.alglauncher.core.model.MtnnModel;
import com.meituan.itc.android.mtnn.c;
import com.meituan.itc.android.mtnn.Session;
import com.meituan.itc.android.mtnn.h;

import java.io.File;
import java.util.Map;

/**
 * @description: MTNN模型转换器
 */

public class MtnnModelConverter implements ModelConverter {

    @Override
    public Model convert(String filePath, Map options) throws Exception {
        return loadModel(filePath, options);
    }


    public MtnnModel loadModel(String filePath, Map<String, Object> options) throws Exception {
        if (TextUtils.isEmpty(filePath)) {
            Logger2.error("MTNNModelConverter", "model path is empty");
            return null;
        }

        File modelFile = new File(filePath);
        // A directory and a missing path both land here and yield null.
        if (!modelFile.isFile() || !modelFile.exists()) {
            Logger2.error("MTNNModelConverter", "model file is invalidate " + filePath);
            return null;
        }
        Session model = loadMtnnModel(filePath, options);
        // Null here means loadMtnnModel has already logged the exception thrown by Session.a.
        if (model == null) {
            return null;
        }
        Logger2.debug("MTNNModelConverter", filePath + " memory usage " + model.d());
        return new MtnnModel(model);

    }


    private Session loadMtnnModel(String filePath, Map<String, Object> options) {
        // 推理方式 默认 通用CPU推理
        Session.a conf = createDefaultOptions();

        // A null options map keeps all defaults. Each option only overrides its default when
        // present with the right runtime type; numeric ones go through intValue, so a Long 4
        // becomes 4 and a Double 2.9 becomes 2, while a value of any other type is silently
        // ignored.
        if (options != null) {
            Object forwardType = options.get("forwardType");
            if (forwardType != null && forwardType instanceof Number) {
                conf.a = ((Number) forwardType).intValue();
            }

            // 线程数目
            Object numThread = options.get("numThread");
            if (numThread != null && numThread instanceof Number) {
                conf.b = ((Number) numThread).intValue();
            }

            // 其他输出张量名称
            Object extraOutputTensors = options.get("extraOutputTensors");
            // Only an actual String[] is accepted; a List of names is ignored and the default null
            // stays.
            if (extraOutputTensors != null && extraOutputTensors instanceof String[]) {
                conf.c_3 = (String[]) extraOutputTensors;
            }

            // 精度
            Object precisionType = options.get("precisionType");
            if (precisionType != null && precisionType instanceof Number) {
                conf.d = ((Number) precisionType).intValue();
            }
        }

        try {
            return Session.a(filePath, conf);
        } catch (Exception e) {
            Logger2.error("MTNNModelConverter", e);
        }

        return null;
    }

    /**
     * A new config object is built on every call, so options applied during one load never carry
     * over into a later load.
     */
    private Session.a createDefaultOptions() {
        // 默认配置项
        final Session.a conf = new Session.a();
        conf.a = c.FORWARD_CPU.f;
        conf.b = 2;
        conf.c_3 = null;
        conf.d = h.PRECISION_LOW.d;
        return conf;
    }
}
