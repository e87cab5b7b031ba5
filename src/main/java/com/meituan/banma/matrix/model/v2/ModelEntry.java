/*
 * Holds one model request: its ModelMeta, filled by the constructor or the Builder, plus a default
 * callback and an optional alternate callback, chosen between by select.
 */
package com.meituan.banma.matrix.model.v2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

public class ModelEntry {
    public ModelCallback defaultModel; //默认回调

    public ModelCallback alternateModel; //引流模型使用的回调，有可能为null
    public ModelMeta meta;

    /**
     * Returns alternateModel when the flag is true and defaultModel otherwise. ModelUpdater passes
     * its drainage decision here, so true can yield null if no alternate callback was set.
     */
    public ModelCallback select(boolean experimentId) {
        return experimentId ? alternateModel : defaultModel;
    }

    public ModelCallback getDefaultModel() {
        return defaultModel;
    }

    public ModelMeta getMeta() {
        return meta;
    }

    @SuppressLint("DefaultLocale")
    public String getKey() {
        if (meta == null) {
            return null;
        }
        if (!TextUtils.isEmpty(meta.id)) {
            return String.format("%s_%s", meta.modelKey, meta.id);
        } else {
            return String.format("%s_%s", meta.modelKey, meta.dimensionValue);
        }
    }

    public ModelEntry(String id, String key, String dimensionValue, double lng, double lat,
                      ModelCallback defaultModel, ModelCallback alternateModel) {
        meta = new ModelMeta();
        meta.id = id;
        meta.modelKey = key;
        meta.dimensionValue = dimensionValue;
        meta.lng = lng;
        meta.lat = lat;
        this.defaultModel = defaultModel;
        this.alternateModel = alternateModel;
    }

    /**
     * Collects the same fields as the constructor. Unset strings stay null and unset coordinates
     * stay 0.0 when build() passes them through.
     */
    public static class Builder {
        public String id;
        public String modelKey;
        public String dimensionValue;
        public double lng;
        public double lat;

        public ModelCallback defaultModel;
        public ModelCallback alternateModel;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setModelKey(String key) {
            this.modelKey = key;
            return this;
        }

        public Builder setDimensionValue(String dimensionValue) {
            this.dimensionValue = dimensionValue;
            return this;
        }

        public Builder setLng(double lng) {
            this.lng = lng;
            return this;
        }

        public Builder setLat(double lat) {
            this.lat = lat;
            return this;
        }

        public Builder setDefaultModel(ModelCallback defaultModel) {
            this.defaultModel = defaultModel;
            return this;
        }

        public Builder setAlternateModel(ModelCallback alternateModel) {
            this.alternateModel = alternateModel;
            return this;
        }

        public ModelEntry build() {
            return new ModelEntry(id, modelKey, dimensionValue, lng, lat, defaultModel, alternateModel);
        }
    }
}
