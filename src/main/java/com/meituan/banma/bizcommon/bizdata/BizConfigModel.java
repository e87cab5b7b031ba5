/*
 * Keeps the current BizClientConfig for business code; the constructor hands the instance to
 * SceneConfigBinder.bind so that the annotated field can be filled from the scene config center.
 */
package com.meituan.banma.bizcommon.bizdata;

import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.banma.sceneconfig.processor.SceneConfig;
import com.meituan.banma.sceneconfig.util.SceneConfigBinder;
import com.meituan.robust.ChangeQuickRedirect;

public class BizConfigModel extends BaseEventPoster {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SceneConfig
    public BizClientConfig bizClientConfig;

    public BizConfigModel() {
        SceneConfigBinder.bind(this);
    }
}
