// Stand-in for the Daxiang IM SDK's emotion plug-in (com.sankuai.xm.integration.emotion), written from the tree's
// EmotionServiceRegistry: keeps the emotion info of each message and kind in memory.
package com.sankuai.xm.integration.emotion.service;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.service.BaseService;
import com.sankuai.xm.ui.service.EmotionService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EmotionServiceImpl extends BaseService implements EmotionService {
    private final Map<String, String> infos = new ConcurrentHashMap<>();

    @Override
    public String getEmotionInfo(String msgUuid, String text, int type) {
        return infos.get(msgUuid + "/" + type);
    }

    @Override
    public void updateEmotionInfo(String msgUuid, String text, int type, String info, Callback<Boolean> callback) {
        infos.put(msgUuid + "/" + type, info);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }
}
