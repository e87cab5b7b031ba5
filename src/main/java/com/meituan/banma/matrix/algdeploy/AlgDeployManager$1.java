package com.meituan.banma.matrix.algdeploy;

import com.meituan.banma.matrix.utils.JsonUtils;

import rx.functions.Action1;

public final class AlgDeployManager$1 implements Action1 {
    @Override
    public void call(Object jsonString) {
        // Non-string values are ignored and leave modelNames unchanged.
        if (jsonString instanceof String) {
            AlgDeployManager.modelNames = JsonUtils.fromJsonArray((String) jsonString, String.class);
        }
    }
}
