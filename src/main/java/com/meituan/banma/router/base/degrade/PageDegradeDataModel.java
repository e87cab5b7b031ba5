/*
 * Process-wide holder of route degrade settings: a scene-config-bound RouterParamDegrade and a
 * scheme map read once from the data board. The private constructor binds the instance to scene
 * config, so the single instance created by the nested holder class receives paramDegrade updates.
 * getSchemeMap caches its first result, empty or not, and never reloads. isParamDegraded reads the
 * switch through getParamDegrade, which substitutes a default object while no config has arrived.
 */
package com.meituan.banma.router.base.degrade;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.sceneconfig.processor.SceneConfig;
import com.meituan.banma.sceneconfig.util.SceneConfigBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PageDegradeDataModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SceneConfig
    public RouterParamDegrade paramDegrade;
    public Map<String, String> schemeMap;

    /**
     * Private so that SingletonHolder's field is the only instance; binding here hooks that
     * instance to scene config.
     */
    private PageDegradeDataModel() {
        SceneConfigBinder.bind(this);
    }

    public static PageDegradeDataModel getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 537770)) {
            return (PageDegradeDataModel) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 537770);
        }
        // Every PatchProxy check in this file works the same way: a patch, when present, answers
        // instead of the method body.
        return SingletonHolder.getInstance();
    }

    /**
     * Lazily loads the degrade scheme map from the data board JSON on first access.
     */
    public Map<String, String> getSchemeMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7608058)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7608058);
        } else if (this.schemeMap != null) {
            return this.schemeMap;
        } else {
            // The map is assigned before the JSON is read, so a missing, empty or malformed string
            // still leaves a cached empty map and later calls return it without retrying.
            this.schemeMap = new HashMap<>();
            String json = DataBoardCore.getInstance().getString("PEISONG_ACTION_DEGRADE_PAGE_DEGRADE_SCHEME_SET", "");
            if (json == null || json.isEmpty()) {
                return this.schemeMap;
            }
            try {
                // The JSON is parsed as an untyped Map, so entries are copied as produced by the
                // parser.
                Map<String, String> degradeSchemes = JsonUtils.fromJson(json, Map.class);
                if (degradeSchemes != null && degradeSchemes.size() > 0) {
                    this.schemeMap.putAll(degradeSchemes);
                }
            } catch (Exception e) {
                Logger2.error("RoutePageDegradeDataModel", "fail to getRefreshSchemeMap " + json + " " + e.getMessage());
            }
            return this.schemeMap;
        }
    }

    public RouterParamDegrade getParamDegrade() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9806662)) {
            return (RouterParamDegrade) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9806662);
        } else if (this.paramDegrade == null) {
            // A fresh default has routerParamDegrade 0, so isParamDegraded is false until a scene
            // config value arrives.
            this.paramDegrade = new RouterParamDegrade();
        }
        return this.paramDegrade;
    }

    public boolean isParamDegraded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4714664)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4714664)).booleanValue();
        }
        // Only the exact value 1 means degraded; 0, 2 or any other value means not.
        return getParamDegrade().routerParamDegrade == 1;
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when SingletonHolder is first loaded, that is on the first getInstance call, and
         * Java class initialisation runs it once.
         */
        public static PageDegradeDataModel instance = new PageDegradeDataModel();

        public static PageDegradeDataModel getInstance() {
            return instance;
        }
    }
}
