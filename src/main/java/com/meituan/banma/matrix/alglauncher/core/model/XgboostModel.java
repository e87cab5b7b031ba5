/*
 * Holds an xgboost Predictor. close only clears the reference, after which getBooster returns
 * null.
 */
package com.meituan.banma.matrix.alglauncher.core.model;

public class XgboostModel implements Model {

    public biz.k11i.xgboost.Predictor booster;

    public XgboostModel(biz.k11i.xgboost.Predictor booster) {
        this.booster = booster;
    }

    public biz.k11i.xgboost.Predictor getBooster() {
        return booster;
    }

    @Override
    public void close() {
        booster = null;
    }
}
