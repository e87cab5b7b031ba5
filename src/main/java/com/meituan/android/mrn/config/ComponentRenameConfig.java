/*
 * Registers two ConfigStore entries in the mrn_standard_config_android group, each with a default:
 * an on/off switch for component renaming, and a map from original to new component names.
 * getRenamedComponent reads the switch first and then looks the name up in the map. Callers get
 * null when renaming is off, when the map is missing, or when the name has no entry.
 */
package com.meituan.android.mrn.config;

import com.facebook.react.common.MapBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * MRN 组件重命名配置
 */
public class ComponentRenameConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly, so the constructor's registrations run once when the class is initialized,
     * before any lookup through getInstance.
     */
    public static ComponentRenameConfig instance = new ComponentRenameConfig();

    public ComponentRenameConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8914120)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8914120);
            return;
        }
        saveConfig("MRNStandard.componentRenameEnable",
                boolean.class,
                true,
                "MRN组件重命名总开关");
        // By default, RCTBottomSheetView is renamed to MRNBottomSheetView and
        // MRNLottieAnimationView to LottieAnimationView.
        saveConfig("MRNStandard.componentRenameMap",
                new TypeToken<Map<String, String>>() {
                }.getType(),
                MapBuilder.of("RCTBottomSheetView", "MRNBottomSheetView"
                        , "MRNLottieAnimationView", "LottieAnimationView"),
                "MRN组件重命名配置（原组件名:新组件名）");
    }

    public static ComponentRenameConfig getInstance() {
        return instance;
    }

    private void saveConfig(String key, Type type, Object defaultValue, String desc) {

        if (PatchProxy.isSupport(new Object[]{key, type, defaultValue, desc}, this, changeQuickRedirect, 5387158)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, desc}, this, changeQuickRedirect, 5387158);
            return;
        }
        // Each entry is stored with its declared type and description, and every entry of this
        // class shares the same group name.
        ConfigStore.save(key, type, defaultValue, "mrn_standard_config_android", desc);
    }

    /**
     * 判断是否使用重命名功能
     */
    public boolean isRenameEnabled() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6770549)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6770549);
        }
        // Reads whatever ConfigStore currently holds under the switch key, which was registered
        // with default true.
        return (Boolean) ConfigStore.instance.get("MRNStandard.componentRenameEnable");
    }

    /**
     * 根据原组件名称获取重命名后的名称
     *
     * @param origName 原组件名称
     * @return 重命名的名称
     */
    public String getRenamedComponent(String origName) {

        if (PatchProxy.isSupport(new Object[]{origName}, this, changeQuickRedirect, 7815837)) {
            return (String) PatchProxy.accessDispatch(new Object[]{origName}, this, changeQuickRedirect, 7815837);
        }
        // The switch is checked first, so turning it off hides every mapping. For example, with
        // the switch false, getRenamedComponent("RCTBottomSheetView") returns null even though the
        // default map contains it.
        boolean isEnable = isRenameEnabled();
        if (!isEnable) {
            return null;
        }
        Map<String, String> nameMap = (Map<String, String>) ConfigStore.instance.get("MRNStandard.componentRenameMap");
        // A name missing from the map also yields null, so null covers all three no-rename cases.
        if (nameMap != null) {
            return nameMap.get(origName);
        }
        return null;
    }
}
