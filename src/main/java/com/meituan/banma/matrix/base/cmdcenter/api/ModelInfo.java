/*
 * Describes a model entry with its configuration strings and environment type, and lazily parses
 * the JSON text in model into a cached Model.
 */
package com.meituan.banma.matrix.base.cmdcenter.api;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ModelInfo {
    public static final int ONLINE_ENVIRONMENT_TYPE = 1;
    public static final int DRAINAGE_ENVIRONMENT_TYPE = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public int type;
    public String model;
    public String modelKey;
    public String version;
    public String startCfg;
    public String endCfg;
    public String extCfg;
    public String featureCfg;
    public int environmentType;
    public Model _model;
    
    public Model getModel() {
        if (PatchProxy.isSupport(new Object[0], this, ModelInfo.changeQuickRedirect, 2826641)) {
            return (Model)PatchProxy.accessDispatch(new Object[0], this, ModelInfo.changeQuickRedirect, 2826641);
        }
        // Parses only when model is non-empty and nothing is cached yet. The first successful
        // parse is reused even if model changes later, and a parse that yields null is retried on
        // the next call. With an empty model, the method returns whatever _model already holds.
        if (!TextUtils.isEmpty((CharSequence)this.model) && this._model == null) {
            this._model = JsonUtils.fromJson3(this.model, Model.class);
        }
        return this._model;
    }
}
