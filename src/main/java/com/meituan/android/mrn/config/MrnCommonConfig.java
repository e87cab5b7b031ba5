/*
 * Declares a fixed set of shared MRN switches, bundle lists and sample rates in ConfigStore, and
 * exposes typed getters that read them back by key from ConfigStore.instance and cast the result.
 * One instance is built in the static initializer, and its constructor registers every key under
 * the group "mrn_common_config_android" with a default value and a description. The key
 * enableOptimizeHorn is registered first, because each later registration asks
 * isOptimizeHornEnabled whether to attach a ConfigOptions whose enabled is false. Each method
 * other than getInstance first offers its call to PatchProxy, which can replace the body. List
 * getters give a fixed answer for a null or empty list: false for the membership checks and true
 * for the two inverted isNotIn checks.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The class keeps no values of its own beyond the shared instance and the patch hook; every value
 * lives in ConfigStore, so constructing a second object only repeats all the registrations in the
 * constructor.
 */
public class MrnCommonConfig {


    /**
     * Set by the static initializer when the class is initialized; it is public and not final, so
     * if code elsewhere assigns it, getInstance returns that object instead.
     */
    public static MrnCommonConfig instance;

    public MrnCommonConfig() {
        // When PatchProxy.isSupport reports a replacement, accessDispatch runs instead and none of
        // the keys below are registered by this constructor.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16477254)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16477254);
            return;
        }
        // Registered first, with an explicit ConfigOptions whose enabled is false. Every
        // registerConfig call that follows reads this key through isOptimizeHornEnabled, so moving
        // it lower would make the keys above it register before it exists; isOptimizeHornEnabled
        // then answers false if the store yields null.
        registerConfigWithItem("MRNCommon.enableOptimizeHorn", boolean.class, true, "是否允许horn治理", createDefaultConfigItem());

        registerConfig("MRNCommon.disableViewOperationsOnCatalystDestroy", boolean.class, false, "引擎销毁时，是否禁止 UI 队列操作(createView 等)继续执行");

        // List keys pass a TypeToken type so the store knows the elements are Strings; the default
        // is the immutable empty list, which the membership getters treat the same as a missing
        // list.
        registerConfig("MRNCommon.mrnListMRTBundles", new TypeToken<List<String>>() {
                }
                        .getType(),
                Collections.emptyList(), "MRNListView 采集 MRNLMRT 指标的 bundle 白名单");
        registerConfig("MRNCommon.mrnListMRTEnable", boolean.class, false, "MRNListView 是否采集 MRNLMRT 指标");

        registerConfig("MRNCommon.mrnListFSPBundles", new TypeToken<List<String>>() {
                }
                        .getType(),
                Collections.emptyList(), "MRNListView 采集 MRNLFSP 指标的 bundle 白名单");
        registerConfig("MRNCommon.mrnListFSPEnable", boolean.class, false, "MRNListView 是否采集 MRNLFSP 指标");

        registerConfig("MRNCommon.mrnWebViewLinkEnable", boolean.class, false, "MRNWebview 是否采集 跳转链接 埋点");

        registerConfig("MRNCommon.mrnLoadingBackEnable", boolean.class, true, "Loading时是否可以返回的需求开关");

        registerConfig("MRNCommon.mrnOutLinkBackToOtherPageEnable", boolean.class, true, "MRN外链容器返回是否需要跳转到其他页面");

        registerConfig("MRNCommon.fatalErrorUpdatePreRenderEngineEnable", boolean.class, false, "JS Fatal错误才更新预热引擎状态的逻辑开关");

        registerConfig("MRNCommon.enableViewOperationsCallback", boolean.class, true, "是否开启UI Operation的callback");

        registerConfig("MRNCommon.msiSendEventInJsThreadEnable", boolean.class, false, "MSI发送事件是否在js线程(尝试修复jni crash)");

        registerConfig("MRNCommon.msiEventBlackList", new TypeToken<List<String>>() {
                }
                        .getType(),
                Collections.emptyList(), "MSI事件黑名单");

        registerConfig("MRNCommon.shortVideoLoadingWhiteList", new TypeToken<List<String>>() {
                }
                        .getType(),
                Collections.emptyList(), "短视频自定义Loading包名白名单");

        // The default holds one bundle name, so while it is in effect
        // isInExceptionDispatchWhiteList answers true only for that exact string.
        registerConfig("MRNCommon.exceptionDispatchWhiteList", new TypeToken<List<String>>() {
                }
                        .getType(), Arrays.asList("rn_group_mrn-gamevideo-native"),
                "MRN重建引擎通知其他页面刷新的bundle白名单");

        // Same single-name default as the key above, but read by
        // isInReactInstanceConditionPauseWhiteList.
        registerConfig("MRNCommon.reactInstanceConditionPauseWhiteList",
                new TypeToken<List<String>>() {
                        }.getType(),
                Arrays.asList("rn_group_mrn-gamevideo-native"), "MRN 条件暂停白名单(兼容内嵌场景)");

        registerConfig("MRNCommon.highSpeedReuseEngineBlackList", new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList(), "高速复用引擎bundle黑名单");

        // The default lists six bundle names; matching goes through List.contains and
        // String.equals, so a name differing in case or suffix is not a member.
        registerConfig("MRNCommon.localServerReuseEngineWhiteList", new TypeToken<List<String>>() {
                }.getType(),
                Arrays.asList(
                        "rn_group_mrn-gamevideo-native",
                        "rn_group_mrn-gamevideo",
                        "rn_group_mrn-gamevideo-tag",
                        "rn_group_mrn-gamevideo-series",
                        "rn_group_mrn-gamevideo-author",
                        "rn_mrn_mrn-shortvideo-demo"),
                "LocalServer复用引擎bundle白名单");

        registerConfig("MRNCommon.reactRunApplicationCheckBlackList", new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList(), "ReactRoot runApplication bundle黑名单");

        registerConfig("MRNCommon.onForegroundRunInMainThread", boolean.class, false, "是否将app进入前台后的逻辑切到子线程处理");

        registerConfig("MRNCommon.swipeRefreshOnDetachTryCatch", boolean.class, false, "SwipeRefresh组件在onDetachFromWindow时是否进行try catch（bugfix变更开关）");

        registerConfig("MRNCommon.reactEditTextOnTouchTryCatch", boolean.class, false, "ReactEditText组件在onTouchEvent时是否进行try catch（bugfix变更开关）");

        // Read only by isShouldReportErrorLimitAll; the whitelist registered next is a separate
        // key, and its getter does not consult this switch.
        registerConfig("MRNCommon.shouldReportErrorLimitALL", boolean.class, false, "是否所有包开启重复异常上报限制");

        // Its getter matches its argument, named errorMessage, as a whole string against these
        // entries.
        registerConfig("MRNCommon.shouldReportErrorLimitWhitelist",
                new TypeToken<List<String>>() {
                }.getType(), Collections.emptyList(), "开启重复异常上报限制白名单，总开关关闭时生效");

        registerConfig("MRNCommon.setSoftInputModeWhitelist",
                new TypeToken<List<String>>() {
                }.getType(),
                Arrays.asList("rn_supermarket_medicine-imlight-inquiry"), "设置resize键盘模式白名单");

        registerConfig("MRNCommon.fixPageMonitorStorage", boolean.class, false, "开启MRNPageMonitor退出指标上报兜底逻辑修复");

        registerConfig("MRNCommon.fixLauncherOptionExceptionResolve", boolean.class, true, "MRNBaseActivity启动参数异常是否捕获处理开关");

        registerConfig("MRNCommon.mainThreadSetPriority", boolean.class, false, "主线程优先级设置");

        registerConfig("MRNCommon.fixDimensions", boolean.class, false, "横屏切竖屏页面window宽高更新不及时问题修复开关");

        registerConfig("MRNCommon.fixMsiContextBundleName", boolean.class, true, "MSI上下文bundleName修复");

        registerConfig("MRNCommon.enablePresetAnimatedTransition", boolean.class, false, "设置转场动画");

        registerConfig("MRNCommon.supportManualStopLoading", boolean.class, false, "MRN支持人工停止Loading开关");

        registerConfig("MRNCommon.changeCheckUpdateTiming", boolean.class, false, "是否将初始化时全量检查更新逻辑切到子线程处理，保证在本地包信息初始化完成后再执行");

        registerConfig("MRNCommon.enableFadeAnimFromTranslucent", boolean.class, true, "fade进场动画执行完成后将页面设置的透明度恢复");

        registerConfig("MRNCommon.softInputModeUnSpecifiedFix", boolean.class, true, "修复软键盘模式自动检测错误回滚总开关");

        // Registered with the raw ArrayList.class instead of a TypeToken, and its getter casts the
        // value to ArrayList, so whatever the store holds for this key must be an ArrayList.
        registerConfig("MRNCommon.softInputModeUnSpecifiedFixWhiteList", ArrayList.class, new ArrayList<String>(), "修复软键盘模式自动检测错误白名单——非标准壳bundle白名单");

        registerConfig("MRNCommon.enableFixActivityLifecycleListener", boolean.class, true, "是否允许应用前后台监听方案的问题修复");

        // This global switch and the whitelist on the next line are combined in
        // isOverflowViewResponseOnTouchAllowed, where the switch wins whenever it is on.
        registerConfig("MRNCommon.enableOverflowViewResponseOnTouch", boolean.class, false, "修复绝对定位元素超出父View无法正常响应点击事件，全bundle放量开关");
        registerConfig("MRNCommon.enableOverflowViewResponseOnTouchWhiteList", ArrayList.class, new ArrayList<String>(), "修复绝对定位元素超出父View无法正常响应点击事件bundle白名单");

        registerConfig("MRNCommon.syncChangePagesFallback", boolean.class, false, "是否回滚引擎实例中页面信息变更增加同步锁逻辑");

        registerConfig("MRNCommon.catchColorsLenException", boolean.class, false, "是否针对colors属性长度异常进行兜底");

        registerConfig("MRNCommon.disableSetMsiThread", boolean.class, false, "是否删除初始化MSI时设置线程逻辑");

        registerConfig("MRNCommon.enableCheckUpdateWithBundleIDs", boolean.class, false, "允许指定包名检查更新新增本地包ID");

        registerConfig("MRNCommon.enableFixOverScroll", boolean.class, false, "允许修复横向滚动问题");


        registerConfig("MRNCommon.enableReportGlobalPackages", boolean.class, true, "允许上报provider提供的全局packages信息");
        // Integer keys: both default to 100000, and their getters unbox the stored value as int,
        // so it must be an Integer.
        registerConfig("MRNCommon.customFontRegisterSampleRate", int.class, 100000, "自定义字体注册上报采样率");
        registerConfig("MRNCommon.customFontUseFailedSampleRate", int.class, 100000, "自定义字体使用失败上报采样率");
        registerConfig("MRNCommon.enableFixOnCreateCrashV1", boolean.class, false, "修复android 15重复进入MRNSceneCompatDelegate.onCreate crash");
        registerConfig("MRNCommon.enableFixOnCreateCrashV2", boolean.class, false, "修复android 15重复进入MRNSceneCompatDelegate.onCreate crash");
        registerConfig("MRNCommon.enableFixAndroid15Height", boolean.class, false, "修复 Android 15 获取屏幕高度异常问题");
    }


    
    /**
     * Sets enabled to false on the object returned by ConfigOptionsFactory.create and returns it;
     * it is called once for the first key and again for each later registration made while
     * enableOptimizeHorn is on.
     */
    private ConfigOptions createDefaultConfigItem(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6026941)) {
            return  (ConfigOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6026941);
        }
        ConfigOptions item =  ConfigOptionsFactory.create();
        item.enabled = false;
        return item;
    }


    /**
     * Registers one key in group "mrn_common_config_android". The choice between the two
     * ConfigStore overloads is made per call, so the value of enableOptimizeHorn at the moment of
     * each call decides whether that key gets a ConfigOptions.
     */
    private void registerConfig(String key, Type type, Object defaultValue, String description) {
        if (PatchProxy.isSupport(new Object[]{key, type, defaultValue, description}, this, changeQuickRedirect, 576477)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, description}, this, changeQuickRedirect, 576477);
            return;
        }
        if(isOptimizeHornEnabled()){
            // Adds a ConfigOptions with enabled false to the usual key, type, default, group and
            // description.
            ConfigStore.registerConfig(key, type, defaultValue, "mrn_common_config_android", description, createDefaultConfigItem());
        }else{
            // With the switch off or unread, the key is registered with no ConfigOptions at all.
            ConfigStore.registerConfig(key, type, defaultValue, "mrn_common_config_android", description);
        }
    }

    /**
     * Same registration, but with a caller-supplied ConfigOptions and no enableOptimizeHorn check;
     * the constructor uses it only for enableOptimizeHorn itself, which cannot consult its own
     * value before it is registered.
     */
    private void registerConfigWithItem(String key, Type type, Object defaultValue, String description, ConfigOptions item) {
        if (PatchProxy.isSupport(new Object[]{key, type, defaultValue, description, item}, this, changeQuickRedirect, 7939940)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, description, item}, this, changeQuickRedirect, 7939940);
            return;
        }
        ConfigStore.registerConfig(key, type, defaultValue, "mrn_common_config_android", description, item);
    }

    /**
     * Returns the object built by the static initializer; there is no lazy creation here and no
     * PatchProxy check.
     */
    public static MrnCommonConfig getInstance() {
        return instance;
    }

    /**
     * The only boolean getter with a null guard: a null value from the store reads as false
     * instead of failing on unboxing, though a non-Boolean value would still fail the cast.
     */
    public boolean isOptimizeHornEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14232250)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14232250);
        }
        Object value = ConfigStore.instance.getConfigValue("MRNCommon.enableOptimizeHorn");
        if(value == null){
            return false;
        }
        return (boolean) value;
    }

    /**
     * Like the other plain boolean getters below, it unboxes the stored value directly, so
     * ConfigStore must return a non-null Boolean for the key; a null would raise
     * NullPointerException at the cast.
     */
    public boolean isPresetAnimatedTransitionEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7906550)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7906550);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.enablePresetAnimatedTransition");
    }

    public boolean isDisableViewOperationsOnCatalystDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13818356)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13818356);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.disableViewOperationsOnCatalystDestroy");
    }

    public boolean isViewOperationsCallbackEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 552441)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 552441);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.enableViewOperationsCallback");
    }

    public boolean isMrnListMRTEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15744519)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15744519);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.mrnListMRTEnable");
    }

    public boolean isMrnListFSPEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16485252)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16485252);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.mrnListFSPEnable");
    }

    public boolean isMrnLoadingBackEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3884957)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3884957);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.mrnLoadingBackEnable");
    }

    /**
     * A null or empty MRT bundle list gives false. Otherwise the answer is plain membership by
     * String.equals; the name is not tested for emptiness first, unlike the guarded checks further
     * down.
     */
    public boolean isInMrnListMRTBundles(String jsBundleName) {
        if (PatchProxy.isSupport(new Object[]{jsBundleName}, this, changeQuickRedirect, 16483899)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{jsBundleName}, this, changeQuickRedirect, 16483899);
        }
        List<String> bundles = (List<String>) ConfigStore.instance.getConfigValue("MRNCommon.mrnListMRTBundles");
        if (bundles != null && !bundles.isEmpty()) {
            return bundles.contains(jsBundleName);
        }
        return false;
    }

    /**
     * Same lookup as isInMrnListMRTBundles, against the FSP bundle list.
     */
    public boolean isInMrnListFSPBundles(String jsBundleName) {
        if (PatchProxy.isSupport(new Object[]{jsBundleName}, this, changeQuickRedirect, 9671184)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{jsBundleName}, this, changeQuickRedirect, 9671184);
        }
        List<String> bundles = (List<String>) ConfigStore.instance.getConfigValue("MRNCommon.mrnListFSPBundles");


        if (bundles != null && !bundles.isEmpty()) {
            return bundles.contains(jsBundleName);
        }
        return false;
    }

    public boolean isOutLinkBackToOtherPageEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14624135)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14624135);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.mrnOutLinkBackToOtherPageEnable");
    }

    public boolean isFatalErrorUpdatePreRenderEngineEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11200116)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11200116);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.fatalErrorUpdatePreRenderEngineEnable");
    }

    public boolean isMsiSendEventInJsThreadEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7840973)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7840973);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.msiSendEventInJsThreadEnable");
    }

    /**
     * Although the key is a blacklist, the answer is plain membership: true means the event name
     * is listed, and a null or empty list gives false.
     */
    public boolean isInMsiEventBlackList(String eventName) {
        if (PatchProxy.isSupport(new Object[]{eventName}, this, changeQuickRedirect, 9803850)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{eventName}, this, changeQuickRedirect, 9803850);
        }
        List<String> blackList = (List<String>) ConfigStore.instance.getConfigValue("MRNCommon.msiEventBlackList");
        if (blackList != null && !blackList.isEmpty()) {
            return blackList.contains(eventName);
        }
        return false;
    }

    /**
     * An empty or null bundle name, or a null or empty list, gives false before contains is
     * reached. Example with the default list: "rn_group_mrn-gamevideo-native" gives true,
     * "rn_group_mrn-gamevideo" gives false.
     */
    public boolean isInExceptionDispatchWhiteList(String jsBundleName) {
        if (PatchProxy.isSupport(new Object[]{jsBundleName}, this, changeQuickRedirect, 13282817)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{jsBundleName}, this, changeQuickRedirect, 13282817);
        }
        List<String> whiteList = (List<String>) ConfigStore.instance.getConfigValue("MRNCommon.exceptionDispatchWhiteList");
        if (TextUtils.isEmpty(jsBundleName) || whiteList == null || whiteList.isEmpty()) {
            return false;
        }
        return whiteList.contains(jsBundleName);
    }

    /**
     * Same guards and exact matching as isInExceptionDispatchWhiteList, over the condition-pause
     * list.
     */
    public boolean isInReactInstanceConditionPauseWhiteList(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 10268116)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 10268116);
        }
        List<String> whiteList = (List<String>) ConfigStore.instance.getConfigValue("MRNCommon.reactInstanceConditionPauseWhiteList");
        if (TextUtils.isEmpty(bundleName) || whiteList == null || whiteList.isEmpty()) {
            return false;
        }
        return whiteList.contains(bundleName);
    }

    /**
     * Inverted check: an empty name or a null or empty list gives true; otherwise the result is
     * true only when the name is absent. With the empty default, every bundle gives true.
     */
    public boolean isNotInHighSpeedReuseEngineBlackList(String jsBundleName) {
        if (PatchProxy.isSupport(new Object[]{jsBundleName}, this, changeQuickRedirect, 16603173)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{jsBundleName}, this, changeQuickRedirect, 16603173);
        }
        List<String> whiteList = (List<String>) ConfigStore.instance.getConfigValue("MRNCommon.highSpeedReuseEngineBlackList");
        if (TextUtils.isEmpty(jsBundleName) || whiteList == null || whiteList.isEmpty()) {
            return true;
        }
        return !whiteList.contains(jsBundleName);
    }

    /**
     * Example with the default list: "rn_group_mrn-gamevideo-tag" gives true,
     * "rn_group_mrn-gamevideo-native" gives false, and an empty string gives false through the
     * guard.
     */
    public boolean isInLocalServerReuseEngineWhiteList(String jsBundleName) {
        if (PatchProxy.isSupport(new Object[]{jsBundleName}, this, changeQuickRedirect, 13589811)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{jsBundleName}, this, changeQuickRedirect, 13589811);
        }
        List<String> whiteList = (List<String>) ConfigStore.instance.getConfigValue("MRNCommon.localServerReuseEngineWhiteList");
        if (TextUtils.isEmpty(jsBundleName) || whiteList == null || whiteList.isEmpty()) {
            return false;
        }
        return whiteList.contains(jsBundleName);
    }

    /**
     * Same inverted pattern as isNotInHighSpeedReuseEngineBlackList: an empty name or an empty
     * list means true, and a listed name means false.
     */
    public boolean isNotInReactRunApplicationCheckBlackList(String jsBundleName) {
        if (PatchProxy.isSupport(new Object[]{jsBundleName}, this, changeQuickRedirect, 4716621)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{jsBundleName}, this, changeQuickRedirect, 4716621);
        }
        List<String> blackList = (List<String>) ConfigStore.instance.getConfigValue("MRNCommon.reactRunApplicationCheckBlackList");
        if (TextUtils.isEmpty(jsBundleName) || blackList == null || blackList.isEmpty()) {
            return true;
        }
        return !blackList.contains(jsBundleName);
    }

    public boolean isOnForegroundRunInMainThreadEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15328610)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15328610);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.onForegroundRunInMainThread");
    }

    public boolean isSwipeRefreshOnDetachTryCatchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6810568)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6810568);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.swipeRefreshOnDetachTryCatch");
    }

    public boolean isReactEditTextOnTouchTryCatchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8452634)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8452634);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.reactEditTextOnTouchTryCatch");
    }

    public boolean isShouldReportErrorLimitAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5409394)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5409394);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.shouldReportErrorLimitALL");
    }

    /**
     * Needs a non-empty argument and a non-empty list, then matches whole strings; a message that
     * only contains a listed entry as a substring gives false.
     */
    public boolean isInShouldReportErrorLimitWhitelist(String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{errorMessage}, this, changeQuickRedirect, 9028011)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{errorMessage}, this, changeQuickRedirect, 9028011);
        }
        List<String> whiteList = (List<String>) ConfigStore.instance.getConfigValue("MRNCommon.shouldReportErrorLimitWhitelist");
        if (TextUtils.isEmpty(errorMessage) || whiteList == null || whiteList.isEmpty()) {
            return false;
        }
        return whiteList.contains(errorMessage);
    }

    /**
     * The argument is not tested for emptiness. With the default list, only
     * "rn_supermarket_medicine-imlight-inquiry" gives true.
     */
    public boolean isInSetSoftInputModeWhitelist(String jsBundleName) {
        if (PatchProxy.isSupport(new Object[]{jsBundleName}, this, changeQuickRedirect, 7285748)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{jsBundleName}, this, changeQuickRedirect, 7285748);
        }
        List<String> whiteList = (List<String>) ConfigStore.instance.getConfigValue("MRNCommon.setSoftInputModeWhitelist");
        if (whiteList != null && !whiteList.isEmpty()) {
            return whiteList.contains(jsBundleName);
        }
        return false;
    }

    public boolean isFixPageMonitorStorageEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5878342)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5878342);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.fixPageMonitorStorage");
    }

    public boolean isFixLauncherOptionExceptionResolveEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1727185)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1727185);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.fixLauncherOptionExceptionResolve");
    }

    public boolean isMainThreadSetPriorityEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7019189)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7019189);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.mainThreadSetPriority");
    }

    public boolean isFixDimensionsEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5597494)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5597494);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.fixDimensions");
    }

    public boolean isFixMsiContextBundleNameEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5591580)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5591580);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.fixMsiContextBundleName");
    }

    public boolean isSupportManualStopLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2977430)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2977430);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.supportManualStopLoading");
    }

    public boolean isChangeCheckUpdateTimingEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9363420)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9363420);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.changeCheckUpdateTiming");
    }

    public boolean isFadeAnimFromTranslucentEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13153436)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13153436);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.enableFadeAnimFromTranslucent");
    }

    /**
     * A three-step decision. With the softInputModeUnSpecifiedFix switch off, the answer is false
     * whatever the arguments. With it on, needCheckCompat true gives true without looking at the
     * bundle. Otherwise the bundle must be in softInputModeUnSpecifiedFixWhiteList. Example with
     * the defaults (switch true, empty list): (any name, true) gives true and ("x", false) gives
     * false.
     */
    public boolean isSoftInputModeUnSpecifiedFixNeeded(String bundleName, boolean needCheckCompat) {
        // the flag is handed to the patch as a byte
        Object[] args = new Object[]{bundleName, new Byte(needCheckCompat ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5788883)) {
            return (boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5788883);
        }
        boolean config = (boolean) ConfigStore.instance.getConfigValue("MRNCommon.softInputModeUnSpecifiedFix");
        if (!config) {
            return false;
        }
        // Returns before the whitelist read, so the list is fetched only when needCheckCompat is
        // false.
        if (needCheckCompat) {
            return true;
        }
        ArrayList<String> whiteList = (ArrayList<String>) ConfigStore.instance.getConfigValue("MRNCommon.softInputModeUnSpecifiedFixWhiteList");

        // A null list counts as not listed instead of failing, and an empty list also gives false.
        return whiteList != null && whiteList.contains(bundleName);
    }

    /**
     * The global switch takes priority: when it is on, every bundle, even a null name, gives true
     * and the whitelist is not read. When it is off, only exact members of the whitelist give
     * true; with the defaults (false, empty list) every bundle gives false.
     */
    public boolean isOverflowViewResponseOnTouchAllowed(String jsBundleName) {
        if (PatchProxy.isSupport(new Object[]{jsBundleName}, this, changeQuickRedirect, 9079614)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{jsBundleName}, this, changeQuickRedirect, 9079614);
        }
        boolean config = (boolean) ConfigStore.instance.getConfigValue("MRNCommon.enableOverflowViewResponseOnTouch");
        if (config) {
            return true;
        }
        // Cast to ArrayList to match this key's ArrayList.class registration.
        ArrayList<String> whiteList = (ArrayList<String>) ConfigStore.instance.getConfigValue("MRNCommon.enableOverflowViewResponseOnTouchWhiteList");
        return whiteList != null && whiteList.contains(jsBundleName);
    }

    public boolean isSyncChangePagesFallbackEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9443561)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9443561);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.syncChangePagesFallback");
    }

    public boolean isCatchColorsLenExceptionEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14278270)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14278270);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.catchColorsLenException");
    }

    public boolean isDisableSetMsiThreadEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6833804)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6833804);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.disableSetMsiThread");
    }


    public boolean isCheckUpdateWithBundleIdsEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15821100)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15821100);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.enableCheckUpdateWithBundleIDs");
    }


    public boolean isFixOverScrollEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15777195)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15777195);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.enableFixOverScroll");
    }


    public boolean isReportGlobalPackagesEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2027101)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2027101);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.enableReportGlobalPackages");
    }

    /**
     * Unboxes the stored value as int; while the registered default is in effect, this is 100000.
     */
    public int getCustomFontRegisterSampleRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6235195)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6235195);
        }
        return (int) ConfigStore.instance.getConfigValue("MRNCommon.customFontRegisterSampleRate");
    }

    /**
     * Same as getCustomFontRegisterSampleRate, for the use-failed key, which also defaults to
     * 100000.
     */
    public int getCustomFontUseFailedSampleRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8065290)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8065290);
        }
        return (int) ConfigStore.instance.getConfigValue("MRNCommon.customFontUseFailedSampleRate");
    }

    /**
     * V1 and V2 are separate keys with the same description and are read independently, so turning
     * one on does not change what the other getter returns.
     */
    public boolean isFixOnCreateCrashV1Enabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5457344)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5457344);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.enableFixOnCreateCrashV1");
    }

    public boolean isFixOnCreateCrashV2Enabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15279753)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15279753);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.enableFixOnCreateCrashV2");
    }

    /**
     * Registered with default false, so it reads false unless the store supplies another Boolean.
     */
    public boolean isFixAndroid15HeightEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6917463)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6917463);
        }
        return (boolean) ConfigStore.instance.getConfigValue("MRNCommon.enableFixAndroid15Height");
    }

    /**
     * Read by every PatchProxy check in the class. It is declared before the static block with no
     * initializer, so it still holds its default null when the static initializer runs the
     * constructor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        // Runs when the class is initialized, so all constructor registrations happen on first use
        // of the class; ConfigStore.instance must already be usable then, because the constructor
        // reads it through isOptimizeHornEnabled.
        instance= new MrnCommonConfig();
    }
}
