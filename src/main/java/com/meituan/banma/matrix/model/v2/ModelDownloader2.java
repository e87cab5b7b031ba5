/*
 * Builds one batch request for several model entries, sends it through the matrix reporting
 * channel, and hands the reply to a ModelUpdater made from the same entries. Both methods collect
 * each entry's ModelMeta into a paramList JSON array and wrap it as the batchParam string beside
 * the device brand and type. The poi variant also adds the poi id and the poi and user
 * coordinates. On success, each result in the parsed list is dispatched to its model. On an
 * unparsable reply or a transport failure, every default callback gets an error and each entry is
 * reported with a failure code.
 */
package com.meituan.banma.matrix.model.v2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.matrix.MatrixConfig;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.net.DefaultNetConfig;
import com.meituan.banma.matrix.model.bean.BmModelList;
import com.meituan.banma.matrix.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * 模型下载
 */
public class ModelDownloader2 {

    /**
     * 批量获取算法模型
     *
     * @param poiId    poiId
     * @param poiLng   poi经度
     * @param poiLat   poi纬度
     * @param userLng  用户经度
     * @param userLat  用户纬度
     * @param models   使用的模型
     */
    public void downloadModelForPoi(String poiId, double poiLng, double poiLat, double userLng, double userLat,
                                    final ModelEntry... models) {
        // An empty or null batch returns without a request, so no entry's callback is ever called.
        if (models == null || models.length == 0) {
            return;
        }
        List<ModelMeta> params = new ArrayList<>();
        for (int i = 0; i < models.length; i++) {
            params.add(models[i].getMeta());
        }
        JsonObject json = new JsonObject();
        json.add("paramList", new Gson().toJsonTree(params));
        json.addProperty("id", poiId);
        json.addProperty("poiLng", poiLng);
        json.addProperty("poiLat", poiLat);
        json.addProperty("userLng", userLng);
        json.addProperty("userLat", userLat);
        // Built before the request so that both callbacks work on the same map of entries, keyed
        // by ModelEntry.getKey().
        final ModelUpdater updater = new ModelUpdater(models);
        // The shared default parameters are copied into a new map, so the puts below do not change
        // the map that DefaultNetConfig returns.
        Map<String, Object> paramsMap = new HashMap<String, Object>(DefaultNetConfig.init().getParams());
        paramsMap.put("deviceBrand", AppConstants.DEVICE_BRAND);
        paramsMap.put("deviceType", AppConstants.DEVICE_TYPE);
        paramsMap.put("batchParam", json.toString());

        MatrixManager.getInstance().report("/matrix/downloadModel4PoiUser", paramsMap, new MatrixConfig.LogCallback() {
            @Override
            public void onSuccess(int status, String msg, String result) {
                BmModelList feedback = JsonUtils.fromJson3(result, BmModelList.class);
                // A reply that fails to parse or has no resultList is handled like a failure, but
                // it is reported with 10003 instead of the transport code 10004.
                if (feedback != null && feedback.resultList != null) {
                    updater.syncResultList(feedback);
                } else {
                    updater.broadcastError("Error");
                    updater.reportFailureAll(models, 10003);
                }
            }

            @Override
            public void onFailure(int code, String data, String msg) {
                // The failure's data string becomes the error message for every entry's default
                // callback.
                updater.broadcastError(data);
                updater.reportFailureAll(models, 10004);
            }
        });
    }

    /**
     * 批量获取算法模型
     *
     * @param models   使用的模型
     */
    public void downloadModelCommon(final ModelEntry... models) {
        if (models == null || models.length == 0) {
            return;
        }
        List<ModelMeta> params = new ArrayList<>();
        for (int i = 0; i < models.length; i++) {
            params.add(models[i].getMeta());
        }
        JsonObject json = new JsonObject();
        json.add("paramList", new Gson().toJsonTree(params));
        final ModelUpdater updater = new ModelUpdater(models);
        Map<String, Object> paramsMap = new HashMap<String, Object>(DefaultNetConfig.init().getParams());
        paramsMap.put("deviceBrand", AppConstants.DEVICE_BRAND);
        paramsMap.put("deviceType", AppConstants.DEVICE_TYPE);
        paramsMap.put("batchParam", json.toString());

        // Same flow as downloadModelForPoi, but batchParam has no poi or user fields, and the
        // request goes through the config's report to the common path.
        MatrixManager.getInstance().getConfig().report("/matrix/downloadModelCommon", paramsMap, new MatrixConfig.LogCallback() {
            @Override
            public void onSuccess(int status, String msg, String result) {
                BmModelList feedback = JsonUtils.fromJson3(result, BmModelList.class);
                if (feedback != null && feedback.resultList != null) {
                    updater.syncResultList(feedback);
                } else {
                    updater.broadcastError("Error");
                    updater.reportFailureAll(models, 10003);
                }
            }

            @Override
            public void onFailure(int code, String data, String msg) {
                updater.broadcastError(data);
                updater.reportFailureAll(models, 10004);
            }
        });
    }
}
