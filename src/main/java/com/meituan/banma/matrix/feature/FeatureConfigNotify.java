/*
 * Keeps one instance per process, created lazily through a holder class. Its private constructor
 * calls SceneBinder.bind, so the @SceneBind featureRecordConfig field gets attached to scene
 * config updates. getInstance lets PatchProxy divert the call first and otherwise returns the
 * holder's instance.
 */
package com.meituan.banma.matrix.feature;

import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.feature.config.FeatureRecordConfig;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：特征配置通知类。
 * 持有绑定的特征记录配置。
 */
public class FeatureConfigNotify {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SceneBind
    public FeatureRecordConfig featureRecordConfig;

    private FeatureConfigNotify() {
        // Binding here runs once, when the holder class first builds the single instance.
        SceneBinder.bind(this);
    }

    public static FeatureConfigNotify getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9182282) ? (FeatureConfigNotify) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9182282) : InstanceHolder.getInstance();
    }

    public void onConfigChanged() {
    }

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The JVM initializes this holder class only on first use, so the instance is built on the
         * first getInstance call. Class initialization runs once even when callers arrive
         * concurrently.
         */
        public static FeatureConfigNotify INSTANCE = new FeatureConfigNotify();

        public static FeatureConfigNotify getInstance() {
            return INSTANCE;
        }
    }
}
