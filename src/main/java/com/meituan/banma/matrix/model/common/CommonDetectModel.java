/*
 * Wraps one ModelInfo as a BaseModel so the inherited load machinery can fetch and prepare it. The
 * constructor takes the model key from the ModelInfo and builds a local path for it under the
 * app's files directory. getData converts the ModelInfo into the download descriptor. Most other
 * overrides return fixed answers: not a raw file, dimension and dimension value "0", and an empty
 * script suffix. CommonDetectModelManager creates these objects, reads getCheckTimeKey and
 * isDownloadCheckPassed to schedule re-checks, and calls load on them.
 */
package com.meituan.banma.matrix.model.common;

import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.bean.BmModelData;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.v2.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class CommonDetectModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String filePath;
    public ModelInfo modelInfo;
    public String modelKey;

    /**
     * modelInfo must not be null because its key is read at once. For example, a modelKey of "abc"
     * gives the directory <filesDir>/abc.
     */
    public CommonDetectModel(ModelInfo modelInfo) {
        // If a patch handles this constructor, the dispatch returns early and the fields below
        // stay unset.
        if (PatchProxy.isSupport(new Object[]{modelInfo}, this, changeQuickRedirect, 75785)) {
            PatchProxy.accessDispatch(new Object[]{modelInfo}, this, changeQuickRedirect, 75785);
            return;
        }
        this.modelInfo = modelInfo;
        this.modelKey = this.modelInfo.modelKey;
        this.filePath = MatrixBase.getAppContext().getFilesDir() + File.separator + this.modelKey;
    }

    @Override
    public boolean isRawFile() {
        return false;
    }

    @Override
    public String getModelKey() {
        return this.modelKey;
    }

    @Override
    public String getDimension() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15127255)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15127255);
        }
        // Always returns "0" and does not read modelInfo.dimension, which getCheckTimeKey does
        // use.
        return "0";
    }

    @Override
    public String getDimensionValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3108250)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3108250);
        }
        return "0";
    }

    /**
     * Returns the configured re-check interval in minutes. CommonDetectModelManager.shouldRefresh
     * multiplies it by 60 * 1000 to compare it with elapsed milliseconds.
     */
    public int isDownloadCheckPassed() {
        return IoTModelConfig.COMMON_DETECT_MODEL_CHECK_INTERVAL;
    }

    public String getCheckTimeKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1680747)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1680747);
        }
        // Concatenates the parts with no separator. For example, modelKey "m" with dimension "1"
        // gives "m1checkTime", and a null dimension gives "mnullcheckTime". The manager stores and
        // reads the last check time under this key.
        return this.modelKey + this.modelInfo.dimension + "checkTime";
    }

    @Override
    public String getModelDir() {
        return this.filePath;
    }

    @Override
    public BmModelData.Data getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 669154)) {
            return (BmModelData.Data) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 669154);
        } else if (this.modelInfo == null) {
            return null;
        } else {
            // Copies the fetch fields from modelInfo. encryptType is not set and stays 0.
            BmModelData.Data data = new BmModelData.Data();
            data.compressType = this.modelInfo.CompressType;
            data.encryptionKey = this.modelInfo.encryptionKey;
            data.ivKey = this.modelInfo.ivKey;
            data.md5 = this.modelInfo.md5;
            data.url = this.modelInfo.url;
            data.version = this.modelInfo.version;
            return data;
        }
    }

    // True when the local model file is present.
    @Override
    public boolean needsUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10976493)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10976493)).booleanValue();
        }
        // loadLocalModel is inherited from BaseModel. A null result is treated the same as a file
        // that is not on disk.
        ModelFile localModel = loadLocalModel();
        if (localModel != null && localModel.exists()) {
            return true;
        }
        return false;
    }

    @Override
    public String getScriptSuffix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15222230)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15222230);
        }
        return "";
    }
}
