/*
 * Memory-maps a model file read-only, builds a TensorFlow Lite Interpreter over it, and wraps the
 * Interpreter in a TfliteModel. An empty or non-file path is logged and gives null, while I/O
 * errors and errors from the Interpreter constructor propagate to the caller.
 */
package com.meituan.banma.matrix.alglauncher.core.converter;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.alglauncher.core.model.Model;
import com.meituan.banma.matrix.alglauncher.core.model.TfliteModel;

import org.tensorflow.lite.Interpreter;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;

/**
 * @description: TFlite 模型转换器
 */

public class TfliteModelConverter implements ModelConverter {

    @Override
    public Model convert(String filePath, Map options) throws Exception {
        return loadModel(filePath, options);
    }


    public TfliteModel loadModel(String filePath, Map<String, Object> options) throws Exception {
        if (TextUtils.isEmpty(filePath)) {
            Logger2.error("TfliteModelConverter", "model path is empty");
            return null;
        }

        File modelFile = new File(filePath);
        if (!modelFile.isFile() || !modelFile.exists()) {
            Logger2.error("TfliteModelConverter", "model file is invalidate");
            return null;
        }

        FileChannel fileChannel = new FileInputStream(modelFile).getChannel();
        try {
            // The whole file is mapped, from offset 0 to its current size. The mapping stays valid
            // after the channel is closed in the finally block, so the Interpreter can keep using
            // it.
            MappedByteBuffer modelBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size());
            return new TfliteModel(new Interpreter(modelBuffer));
        } finally {
            fileChannel.close();
        }
    }
}
