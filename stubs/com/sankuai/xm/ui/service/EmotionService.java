// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.ui), written from the app's calls: the emotion service: emotion info
// kept per message and kind.
package com.sankuai.xm.ui.service;

import com.sankuai.xm.base.callback.Callback;

public interface EmotionService {
    String getEmotionInfo(String msgUuid, String text, int type);

    void updateEmotionInfo(String msgUuid, String text, int type, String info, Callback<Boolean> callback);
}
