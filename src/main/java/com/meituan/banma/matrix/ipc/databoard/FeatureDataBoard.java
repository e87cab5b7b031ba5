/*
 * Keeps JSON snapshots of features from FeaturePool in a CIPStorageCenter store named
 * "iot_feature_ipc", keyed by feature name. One shared instance comes from the nested holder, and
 * its constructor opens the store that saveFeature writes into and clearAll empties. Each method
 * first asks PatchProxy whether a redirect is registered and, if so, runs the redirect instead of
 * its own body.
 */
package com.meituan.banma.matrix.ipc.databoard;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.feature.pool.FeaturePool;
import com.meituan.banma.matrix.feature.pool.FeatureProvider;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class FeatureDataBoard {
    /**
     * When PatchProxy.isSupport reports a redirect for a method's id, accessDispatch runs in place
     * of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in the constructor's unpatched branch; saveFeature and clearAll both go through
     * this store.
     */
    public CIPStorageCenter storage;

    /**
     * Private, so instances come only from FeatureDataBoardHolder.
     */
    private FeatureDataBoard() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11884388)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11884388);
        } else {
            this.storage = CIPStorageCenter.instance(AppContext.getContext(), "iot_feature_ipc", 2);
        }
    }

    public static FeatureDataBoard getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The holder's INSTANCE is built when the holder class first initialises, so the board and
        // its storage are created on the first unpatched call, once per class loader.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11984760) ? (FeatureDataBoard) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11984760) : FeatureDataBoardHolder.getInstance();
    }

    public void saveFeature(String featureName) {
        Object[] objArr = {featureName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10757124)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10757124);
        } else if (!TextUtils.isEmpty(featureName)) {
            FeatureProvider feature = FeaturePool.getFeature(featureName);
            if (feature != null) {
                this.storage.setString(featureName, JsonUtils.toJson2(feature));
            }
        }
    }

    public void clearAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3085612)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3085612);
            return;
        }
        // After clearing, the store is read back, and the log line appears only if it reads back
        // null or empty; a store that still has keys gives no log.
        this.storage.clearByDefaultConfig();
        Map all = this.storage.getAll();
        if (all == null || all.size() == 0) {
            Logger2.info("FeatureIPC", " FeatureDataBoard clearAll key \u6210\u529f\u4e86");
        }
    }

    // Holds the lazily created singleton instance.
    private static class FeatureDataBoardHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final FeatureDataBoard INSTANCE = new FeatureDataBoard();

        public static FeatureDataBoard getInstance() {
            return INSTANCE;
        }
    }
}
