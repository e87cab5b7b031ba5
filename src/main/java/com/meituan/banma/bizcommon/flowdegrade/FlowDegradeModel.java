package com.meituan.banma.bizcommon.flowdegrade;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.banma.bizcommon.bizdata.BizClientConfig;
import com.meituan.banma.sceneconfig.processor.SceneConfig;
import com.meituan.banma.sceneconfig.util.SceneConfigBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class FlowDegradeModel extends BaseEventPoster {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static FlowDegradeModel instance;
    @SceneConfig
    public BizClientConfig bizClientConfig;

    /**
     * Lazily created on the first call and reused afterwards.
     */
    public static FlowDegradeModel getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 5867029)) {
            return (FlowDegradeModel) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 5867029);
        }
        if (instance == null) {
            instance = new FlowDegradeModel();
        }
        return instance;
    }

    /**
     * The binding fills bizClientConfig from scene config, and getDegradation treats the field as
     * possibly null.
     */
    public FlowDegradeModel() {
        SceneConfigBinder.bind(this);
    }

    /**
     * Returns (true, degradeMsg) for the first item whose flowFrom equals the given one. Returns null when
     * the config is missing, flowFrom is empty, the switch is not 1, the list is empty, or nothing
     * matches. It never returns false.
     */
    @Nullable
    public Pair<Boolean, String> getDegradation(String flowFrom) {
        Object[] objArr = {flowFrom};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2958401)) {
            return (Pair) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2958401);
        } else if (this.bizClientConfig == null || TextUtils.isEmpty(flowFrom) || this.bizClientConfig.appFlowRouterSwitch != BizClientConfig.OPEN) {
            return null;
        } else {
            ArrayList<FlowDegradedConfigItem> configItems = this.bizClientConfig.appFlowRouterConfig;
            if (configItems == null || configItems.size() == 0) {
                return null;
            }
            Iterator<FlowDegradedConfigItem> it = configItems.iterator();
            while (it.hasNext()) {
                FlowDegradedConfigItem item = it.next();
                // The argument is the receiver of equals, so an item with a null flowFrom simply does not
                // match.
                if (flowFrom.equals(item.flowFrom)) {
                    return new Pair<>(true, item.degradeMsg);
                }
            }
            return null;
        }
    }
}
