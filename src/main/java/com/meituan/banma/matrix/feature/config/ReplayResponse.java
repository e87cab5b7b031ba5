/*
 * Replay response whose "data" field arrives as a raw JSON string. parse() must run before isValid
 * or getConfig. It reads the "datasetList" array inside that string and fills dataList with
 * ReplayTaskConfig entries.
 */
package com.meituan.banma.matrix.feature.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.feature.replay.ReplayTaskConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayResponse extends BaseBean{
    public int code;
    public String msg;
    @JSONField(name = "data")
    public String data;

    public List<ReplayTaskConfig> dataList;

    
    /**
     * A malformed string or a missing "datasetList" key only prints the JSONException, and
     * dataList keeps its previous value.
     */
    public void parse() {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject _data = new JSONObject(data);
                dataList = JSON.parseArray(
                        _data.getString("datasetList"), ReplayTaskConfig.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public String toString() {
        return "ReplayResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    public boolean isValid(){
        return dataList != null && dataList.size() > 0;
    }

    /**
     * Returns the first config whose taskId equals the argument. It returns null for an empty id,
     * an empty list or no match, and skips null entries.
     */
    public ReplayTaskConfig getConfig(String taskId){
        if(dataList == null || dataList.size() <= 0) {
            return null;
        }
        if(TextUtils.isEmpty(taskId)){
            return null;
        }
        for(ReplayTaskConfig config : dataList){
            if(config != null && taskId.equals(config.taskId)){
                return config;
            }
        }
        return null;
    }
}
