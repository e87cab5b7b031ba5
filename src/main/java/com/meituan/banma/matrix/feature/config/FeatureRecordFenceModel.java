/*
 * Model descriptor with a fixed key, dimension "0", raw-file content and no model dir. Its
 * download data is built from a ModelInfo that reportError parses from a JSON string.
 */
package com.meituan.banma.matrix.feature.config;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.cmdcenter.api.ModelInfo;
import com.meituan.banma.matrix.model.bean.BmModelData;
import com.meituan.banma.matrix.model.v2.BaseModel;
import com.meituan.banma.matrix.utils.JsonUtils;

public class FeatureRecordFenceModel extends BaseModel {
    public ModelInfo modelInfo;

    /**
     * Despite its name, this stores the parsed ModelInfo that getData reads. An empty result keeps
     * whatever modelInfo was set before.
     */
    public void reportError(String result) {
        if (!TextUtils.isEmpty(result)) {
            modelInfo = JsonUtils.fromJson3(result, ModelInfo.class);
        }
    }

    @Override
    public String getModelKey() {
        return "feature_record_fence_model";
    }

    @Override
    public String getDimension() {
        return "0";
    }

    @Override
    public String getDimensionValue() {
        return "0";
    }

    @Override
    public String getModelDir() {
        return null;
    }

    @Override
    public boolean isRawFile() {
        return true;
    }

    /**
     * Null until a ModelInfo with a model part has been parsed. Every field except version is
     * copied from the inner model.
     */
    @Override
    public BmModelData.Data getData() {
        if (modelInfo != null && modelInfo.getModel() != null) {
            BmModelData.Data data = new BmModelData.Data();
            data.compressType = modelInfo.getModel().compressType;
            data.encryptionKey = modelInfo.getModel().encryptionKey;
            data.encryptType = modelInfo.getModel().encryptType;
            data.ivKey = modelInfo.getModel().ivKey;
            data.md5 = modelInfo.getModel().md5;
            data.url = modelInfo.getModel().url;
            // version comes from the outer ModelInfo, not from its inner model.
            data.version = modelInfo.version;
            return data;
        } else {
            return null;
        }
    }

    /**
     * Any non-empty cache key from the base class counts as needing an update.
     */
    @Override
    public boolean needsUpdate() {
        return !TextUtils.isEmpty(getCacheKey());
    }
}
