/*
 * Routes each model result in a batch reply to the ModelEntry with the matching key, and picks
 * that entry's default or drainage callback. For every result it builds a ModelInfo, then takes
 * one of four paths: report an empty model, fall back on a blacklist hit, hand an S3 address to
 * ModelDownloader, or decode inline Tair data and deliver it directly. Each path ends with a
 * Monitor report carrying a state code. broadcastError and reportFailureAll cover failures of the
 * whole batch.
 */
package com.meituan.banma.matrix.model.v2;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.model.bean.BmModelData;
import com.meituan.banma.matrix.model.bean.BmModelList;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.utils.InflateUtils;
import com.meituan.banma.matrix.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelUpdater {
    public Map<String, ModelEntry> modelMap; //ModelEntry.getKey() - model

    public ModelUpdater(ModelEntry... models) {
        modelMap = new HashMap<>();
        // Entries with equal keys overwrite each other, so only the last one passed in receives
        // results for that key.
        for (ModelEntry model : models) {
            modelMap.put(model.getKey(), model);
        }
    }

    public void syncResultList(BmModelList data) {
        for (Map.Entry<String, BmModelData> entry : data.resultList.entrySet()) {
            processModel(entry.getKey(), entry.getValue(), data.blackList, data.extraList);
        }
    }

    private void processModel(String modelKey, BmModelData modelData,
                              List<BmModelList.BlackItem> blackList, BmModelList.ExtraInfo extraList) {
        boolean isDrainage = DrainageUtil.isDrainageModel(modelKey, modelData.environmentType);
        ModelEntry model = modelMap.get(modelKey);
        // A drainage result whose key is not in the map is retried with the drainage suffix
        // stripped, so the normal and the drainage result can both reach the same entry. Results
        // that match no entry are skipped without a report.
        if (model == null && isDrainage) {
            model = modelMap.get(DrainageUtil.stripDrainageSuffix(modelKey));
        }
        if (model == null) {
            return;
        }
        ModelMeta meta = model.getMeta();
        ModelInfo info = new ModelInfo();
        // Drainage results keep the suffix in the info key, so their monitor reports carry the
        // suffixed key.
        info.modelKey = isDrainage ? DrainageUtil.addDrainageSuffix(meta.modelKey) : meta.modelKey;
        info.dimensionValue = meta.dimensionValue;
        // The dimension is always "0" here. ModelFileManager puts it in the file name and matches
        // on it when deleting old versions.
        info.dimension = "0";
        info.isolate = modelData.isolate;
        info.experimentId = modelData.experimentId;
        info.extra = blackList;
        info.extraInfo = extraList;

        if (!modelData.existModel) { //模型不存在
            info.sourceType = ModelInfo.SOURCE_TYPE_EMPTY;
            model.select(isDrainage).onFinished(info, false);
            reportMonitor(info.modelKey, modelData.version, info.dimensionValue,
                    modelData.storeType, 10006);
            return;
        }

        // A blacklist hit ends processing only for a normal model, which then gets the default
        // callback with an empty source. Drainage models continue past every filter.
        for (BlackListFilter listener : IotModel.getInstance().getListeners()) {
            if (listener.filter(info, blackList)) {
                //命中黑名单，读取兜底
                if (!isDrainage) { //引流模型不响应黑名单
                    info.sourceType = ModelInfo.SOURCE_TYPE_EMPTY;
                    model.getDefaultModel().onFinished(info, false);
                    reportMonitor(info.modelKey, modelData.version, info.dimensionValue,
                            modelData.storeType, 10007);
                    return;
                }
            }
        }

        // storeType values other than STORE_S3 and STORE_TAIR fall through with no callback and no
        // report.
        if (modelData.storeType == BmModelData.STORE_S3) {
            //下发是模型地址
            BmModelData.Data data;
            // A parse failure goes to the selected callback's onError and is reported as 10001,
            // and no download starts.
            try {
                data = JsonUtils.fromJson3(modelData.result, BmModelData.Data.class);
            } catch (Exception e) {
                e.printStackTrace();
                model.select(isDrainage).onError(info, "json fail");
                reportMonitor(info.modelKey, modelData.version, info.dimensionValue,
                        modelData.storeType, 10001);
                return;
            }
            info.CompressType = data.compressType;
            info.encryptionKey = data.encryptionKey;
            info.ivKey = data.ivKey;
            info.url = data.url;
            info.md5 = data.md5;
            info.sourceType = ModelInfo.SOURCE_TYPE_S3;
            info.version = modelData.version;
            // An empty version becomes "0", so the downloader always receives a non-empty version.
            if (TextUtils.isEmpty(info.version)) {
                info.version = "0";
            }
            ModelDownloader downloader = new ModelDownloader(model.select(isDrainage));
            downloader.checkAndUpdate(info);
            reportMonitor(info.modelKey, info.version, info.dimensionValue, info.sourceType, 10000);
        } else if (modelData.storeType == BmModelData.STORE_TAIR) {
            //直接下发模型数据
            info.sourceType = ModelInfo.SOURCE_TYPE_BACKUP;
            info.version = modelData.version;
            info.backupData = decodeBackupData(modelData.result);
            model.select(isDrainage).onFinished(info, false);
            // decodeBackupData returns "-1" on any decode failure, which is reported as 10002
            // instead of 20000. The callback still gets onFinished, with "-1" as backupData.
            reportMonitor(info.modelKey, info.version, info.dimensionValue, info.sourceType,
                    "-1".equals(info.backupData) ? 10002 : 20000);
        }
    }

    public void broadcastError(String msg) {
        for (ModelEntry model : modelMap.values()) {
            // Only default callbacks get the error, with null info, even for entries that have an
            // alternate callback.
            model.getDefaultModel().onError(null, msg);
        }
    }

    public void reportMonitor(String modelKey, String version, String dimension, int sourceType, int state) {
        Map<String, Object> map = new HashMap<>();
        map.put("modelKey", modelKey);
        map.put("errorCode", state);
        if (!TextUtils.isEmpty(version)) {
            map.put("version", version);
        }
        if (!TextUtils.isEmpty(dimension)) {
            map.put("dimension", dimension);
        }
        // -2, as passed by reportFailureAll, keeps sourceType out of the report. Empty version or
        // dimension values are also left out.
        if (sourceType != -2) {
            map.put("sourceType", sourceType);
        }
        Monitor.report("iotModelCfg", map, 1);
    }

    public void reportFailureAll(ModelEntry[] models, int error) {
        for (int i = 0; i < models.length; i++) {
            reportMonitor(models[i].getMeta().modelKey, null,
                    models[i].getMeta().dimensionValue, -2, error);
        }
    }

    public static String decodeBackupData(String result) {
        try {
            // The Base64 text is decoded, then inflated, then read as UTF-8. Any exception along
            // the way yields "-1".
            byte[] decode = Base64.decode(result, Base64.DEFAULT);
            byte[] inflate = InflateUtils.inflate(decode);
            return new String(inflate, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }
}
