/*
 * Describes one deployable algorithm script package for the model runtime. It derives the local
 * directory, script suffix and entry file name from a ModelInfo plus the settings given through
 * setScript. It also reports download metadata, extra params and update readiness to the BaseModel
 * hooks. Call setScript and setExtras before needsUpdate, getMainScriptName or getExtraParams;
 * until then scriptType is 0 (".js"), and entryName and extras are null. Model identity rests on
 * modelKey alone.
 */
package com.meituan.banma.matrix.algdeploy.runtime.executor;

import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.matrix.base.cmdcenter.api.ModelInfo;
import com.meituan.banma.matrix.feature.util.FeatureUtils;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.model.bean.BmModelData;
import com.meituan.banma.matrix.model.v2.BaseModel;

import com.meituan.banma.matrix.algdeploy.config.AlgDeployConfig;

import java.io.File;
import java.util.Map;
import java.util.Objects;

public class AlgModel extends BaseModel {
    public ModelInfo modelInfo;
    public int flags;
    public String localPath;
    public String modelKey;
    public Map<String, Object> extras;
    public int scriptType; // 0: js, 1: dsl, 2: python
    public String entryName;
    public boolean enabled;
    /**
     * A drainage copy of a model (key ending in _DRAINAGE) gets the drainage bridges bound.
     */
    public boolean drainageEnabled;

    /**
     * modelInfo must be non-null. The model directory is the app files dir joined with the key,
     * and drainageEnabled is false when the key is null.
     */
    public AlgModel(ModelInfo modelInfo) {
        this.modelInfo = modelInfo;
        this.modelKey = modelInfo.modelKey;
        this.localPath = AppContext.getContext().getFilesDir() + File.separator + modelKey;
        this.drainageEnabled = modelKey != null && modelKey.endsWith(AlgDeployConfig.DRAINAGE_POSTFIX);
    }

    public void setScript(int scriptType, String entryName) {
        this.scriptType = scriptType;
        this.entryName = entryName;
    }

    @Override
    public String getModelKey() {
        return modelKey;
    }

    @Override
    public String getModelDir() {
        return this.localPath;
    }

    @Override
    public String getScriptSuffix() {
        // Maps scriptType to a file suffix; any value other than 0, 1 or 2 yields ".unknown".
        if (0 == this.scriptType) {
            return ".js";
        } else if (2 == this.scriptType) {
            return ".py";
        } else if (1 == this.scriptType) {
            return ".dsl";
        } else {
            return ".unknown";
        }
    }

    /**
     * 获取入口文件名
     *
     * @return 入口脚本文件名
     */
    @Override
    public String getMainScriptName() {
        // With no entry name the entry is "main" plus the suffix, so scriptType 2 gives "main.py".
        if (TextUtils.isEmpty(this.entryName)) {
            return "main" + getScriptSuffix();
        }
        return this.entryName;
    }

    /**
     * 是否指定了入口文件名
     *
     * @return 入口文件名非空时返回true，否则返回false
     */
    @Override
    public boolean shouldSkipDecrypt() {
        return !TextUtils.isEmpty(this.entryName);
    }

    @Override
    public boolean isRawFile() {
        return false;
    }

    /**
     * 校验开关打开且带有摘要时，比对本地文件摘要
     *
     * @return 校验结果
     */
    private boolean isDownloadCheckPassed() {
        // The digest comparison applies only when the global switch equals 1, an entry name is set
        // and extras carry a String digest. In that case the file at localPath is hashed and must
        // match the digest exactly. In every other case the result falls back to whether an entry
        // name is set.
        if (IoTEngineConfig.PYTHON_ENGINE_PROJECT_VALIDATE_CHECK_SWITCH == 1) {
            if (shouldSkipDecrypt() && extras != null && extras.get("digest") instanceof String) {
                String digest = FeatureUtils.getFileDigest(localPath);
                return extras.get("digest").equals(digest);
            }
        }
        return shouldSkipDecrypt();
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        return extras;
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
    public boolean needsUpdate() {
        // The entry name must end in the current suffix. entryName "run.js" with scriptType 0
        // passes, while the same name with scriptType 2 fails even if the digest check passes.
        return (isDownloadCheckPassed() || !TextUtils.isEmpty(getCacheKey())) && getMainScriptName().endsWith(getScriptSuffix());
    }

    @Override
    public BmModelData.Data getData() {
        // Returns null when there is no model payload. Otherwise it copies the download,
        // decryption and checksum fields, taking version from the ModelInfo itself.
        if (modelInfo == null || modelInfo.getModel() == null) {
            return null;
        }
        BmModelData.Data data = new BmModelData.Data();
        data.compressType = modelInfo.getModel().compressType;
        data.encryptionKey = modelInfo.getModel().encryptionKey;
        data.encryptType = modelInfo.getModel().encryptType;
        data.ivKey = modelInfo.getModel().ivKey;
        data.md5 = modelInfo.getModel().md5;
        data.url = modelInfo.getModel().url;
        data.version = modelInfo.version;
        return data;
    }

    @Override
    public boolean equals(Object o) {
        // Two models are equal when their keys match, so a set or map holds at most one model per
        // key whatever its version or script settings.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlgModel model = (AlgModel) o;
        return Objects.equals(modelKey, model.modelKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(modelKey);
    }
}
