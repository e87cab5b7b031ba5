package com.meituan.banma.matrix.model.v2;

import com.meituan.banma.matrix.model.bean.ModelInfo;

public interface ModelCallback {
    void onError(ModelInfo modelInfo, String errorMessage);

    /**
     * downloaded is true after a fresh download and write, and false when the model was already cached.
     */
    void onFinished(ModelInfo modelInfo, boolean downloaded);
}
