/*
 * Describes the JSON shape of a control config: a map from a string key to ComponentInfo, and each
 * ComponentInfo holds a component-version check and an owning-business check. @SerializedName ties
 * Java fields to the JSON keys shown, so renaming a field is harmless but editing an annotation
 * string changes which key is read. The classes only hold values and contain no checking logic, so
 * any validation happens wherever the parsed data is read.
 */
package com.meituan.android.nom.lyingkit.horn.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

/**
 * 主HornBizConfig: 实体
 */
@Keep
public class LyingkitControlConfigModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until it is filled from config, so readers must check it before looking up a key.
     */
    public Map<String, ComponentInfo> data;

    /**
     * ComponentInfo is a non-static inner class, so every instance is bound to an enclosing
     * LyingkitControlConfigModel, whereas ComponentVersionConfig is a static nested class and
     * needs no outer instance.
     */
    @Keep
    public class ComponentInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("component_version_config")
        public ComponentVersionConfig versionConfig;
        @SerializedName("belongbiz_config")
        public BelongBizConfig belongBizConfig;

        public ComponentInfo() {
            // The enclosing instance is the only argument passed to the PatchProxy check. If a
            // match is reported, accessDispatch runs and construction still finishes with every
            // field at its default.
            if (PatchProxy.isSupport(new Object[]{LyingkitControlConfigModel.this}, this, ComponentInfo.changeQuickRedirect, 6102495)) {
                PatchProxy.accessDispatch(new Object[]{LyingkitControlConfigModel.this}, this, ComponentInfo.changeQuickRedirect, 6102495);
            }
        }
    }

    /**
     * 组件版本检测
     */
    @Keep
    public static final class ComponentVersionConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enabled;
        /**
         * This field is read from the JSON key componentVersions, which is the same key that
         * VerifyBelongBiz and BelongBizRemindConfig use for their own versions lists.
         */
        @SerializedName("componentVersions")
        public List<String> versions; // 指定范围

        public String message; // 弱提醒提示信息
        public int level; // 弹窗等级
    }

    /**
     * 归属业务检测
     */
    @Keep
    public class BelongBizConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 是否开启
         */
        public VerifyBelongBiz verifyBelongBiz;

        /**
         * 合法归属业务
         */
        @SerializedName("validBelongBizList")
        public List<BelongBiz> belongBizList;

        /**
         * 不合法业务提醒
         */
        @SerializedName("belongBizRemindConfig")
        public BelongBizRemindConfig remindConfig;

        public BelongBizConfig() {
            // This follows the same dispatch pattern as the ComponentInfo constructor, with the
            // enclosing model as the only argument.
            if (PatchProxy.isSupport(new Object[]{LyingkitControlConfigModel.this}, this, BelongBizConfig.changeQuickRedirect, 14064323)) {
                PatchProxy.accessDispatch(new Object[]{LyingkitControlConfigModel.this}, this, BelongBizConfig.changeQuickRedirect, 14064323);
            }
        }
    }

    /**
     * 是否开启
     */
    @Keep
    public class VerifyBelongBiz {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean enabled;
        @SerializedName("componentVersions")
        public List<String> versions;

    }

    /**
     * 合法归属业务
     */
    @Keep
    public class BelongBiz {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Each BelongBiz is one allowed pairing of a business value and an app name, and the
         * pairings are listed under validBelongBizList.
         */
        public String belongBiz;
        public String appName;

    }

    /**
     * 不合法业务提醒
     */
    @Keep
    public class BelongBizRemindConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean enabled;
        @SerializedName("componentVersions")
        public List<String> versions;

        public String message; // 弱提醒提示信息
        public int level; // 弹窗等级

    }

}
