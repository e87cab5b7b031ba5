/*
 * Receives a model-download result for one waybill and stores the model content and experiment id
 * in POI or user storage, chosen by modelKey. onFinished first resolves the content from the
 * source type, then writes it and sets the drainage status to 0. onError only logs.
 */
package com.meituan.banma.matrix.waybill.drainage;

import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.ModelManager;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.v2.ModelCallback;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.sankuai.common.utils.FileUtils;

/**
 * 下载完模型回调
 */
public class DrainageModelHandler implements ModelCallback {

    public String modelKey;
    public long waybillId;

    public DrainageModelHandler(String modelKey, long waybillId) {
        this.modelKey = modelKey;
        this.waybillId = waybillId;
    }

    /**
     * The content is chosen by sourceType alone, and the success log line is written even for an
     * unknown modelKey.
     */
    @Override
    public void onFinished(ModelInfo modelInfo, boolean success) {
        String model = null;
        switch (modelInfo.sourceType) {
            case ModelInfo.SOURCE_TYPE_S3:
                //下载新模型
                ModelFile modelFile = ModelManager.getInstance().getModel(modelInfo);
                // A downloaded file is read into a string and then deleted, so the model lives on
                // only in storage; if the file is absent, model stays null and null is stored.
                if (modelFile.exists()) {
                    model = FileUtils.readString(modelFile.file);
                    modelFile.file.delete();
                }
                break;
            case ModelInfo.SOURCE_TYPE_BACKUP:
                //使用内置模型
                model = modelInfo.backupData;
                break;
            default:
                // Unknown source types store the marker "-1" in place of model content.
                model = "-1";
                break;
        }
        switch (modelKey) {
            case "IOT_POI_WIFI_MODEL":
                IotStorageManager.getPoiStorage().setWifiDrainageModel(waybillId, model);
                IotStorageManager.getPoiStorage().setWifiDrainageExperimentId(waybillId, modelInfo.experimentId);
                IotStorageManager.getPoiStorage().setDrainageWifiModelStatus(waybillId, 0);
                break;
            case "IOT_DESTINATION_WIFI_MODEL":
                IotStorageManager.getUserStorage().setWifiDrainageModel(waybillId, model);
                IotStorageManager.getUserStorage().setWifiDrainageExperimentId(waybillId, modelInfo.experimentId);
                // Only the destination model records the isolate value, which
                // DeliveryWifiDrainageHandler later adds to each report.
                IotStorageManager.getUserStorage().setWifiIsolate(waybillId, modelInfo.isolate);
                IotStorageManager.getUserStorage().setDrainageWifiModelStatus(waybillId, 0);
                break;
            default:
                Logger2.info("DrainageModelHandler", "未知modelKey：" + modelKey);
                break;
        }
        Logger2.info("DrainageModelHandler", modelKey + " drainage model download success");
    }

    @Override
    public void onError(ModelInfo modelInfo, String message) {
        Logger2.info("DrainageModelHandler", modelKey + " drainage model update fail"+message);
    }
}
