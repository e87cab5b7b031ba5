/*
 * Pairs a loaded model with the file name it came from, and lets the holder close the model
 * through release.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import com.meituan.banma.matrix.alglauncher.core.model.Model;

import java.io.Serializable;

/**
 * @description: 模型包装器，对模型资源进行安全释放
 */

public class ModelMeta<T extends Model> implements Serializable {

    public static final long serialVersionUID = 6429055784921854726L;
    /**
     * 模型文件名称
     */
    public String fileName;
    /**
     * 模型
     */
    public T model;

    public ModelMeta(T model, String fileName) {
        this.model = model;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public T getModel() {
        return model;
    }

    /**
     * 对模型资源释放
     */
    public void release() {
        // release leaves the model field set, so getModel still returns the closed instance
        // afterwards; with a null model it does nothing.
        if (model != null) {
            model.close();
        }
    }

    @Override
    public String toString() {
        return "ModelMeta{" +
                "fileName='" + fileName + '\'' +
                '}';
    }
}
