/*
 * Registers font files with React Native's font manager and reports registration and use outcomes
 * to a monitoring log channel. registerFont checks the name and the file, builds a Typeface,
 * stores it under the font name, and sends each outcome through reportRegisterResult. Both
 * reporting methods keep process-wide lists of keys already seen: the first report for a key
 * always goes out, a repeat goes out with probability 1/sr, and the weight 1/sr is attached as
 * $sr. normalizeFontPath strips one leading path prefix so a font path becomes a relative name.
 */
package com.meituan.android.mrn.utils;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.facebook.react.views.text.ReactFontManager;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.MrnCommonConfig;
import com.meituan.android.mrn.monitor.MrnMonitor2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class FontsUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds keys of the form bundle_font_result; a key is appended each time a report is sent, so
     * repeats add duplicate entries, and nothing in this class clears the list.
     */
    public static final List<String> registeredFontKeys = new ArrayList<>();
    /**
     * Holds the font file names seen by reportUseResult, handled the same way as
     * registeredFontKeys.
     */
    public static final List<String> usedFontKeys = new ArrayList<>();

    public static void registerFont(String bundleName, String fontName, File fontFile) {
        if (PatchProxy.isSupport(new Object[]{bundleName, fontName, fontFile}, null, changeQuickRedirect, 668409)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, fontName, fontFile}, null, changeQuickRedirect, 668409);
            return;
        }
        // The checks run in order: a missing name or file first, then a path that is not a
        // readable regular file, then creation of the Typeface; each failure is reported with
        // registerSuccess 0.
        if (TextUtils.isEmpty(fontName) || null == fontFile) {
            MrnLogger.logInfo("[FontsUtils@registerFont]", "fontName is empty or file is null, bundleName:" + bundleName);
            reportRegisterResult(bundleName, fontName, 0, "fontName is empty or file is null");
        } else if (!(fontFile.isFile() && fontFile.exists() && fontFile.canRead())) {
            MrnLogger.logInfo("[FontsUtils@registerFont]", "font file illegal, bundleName:" + bundleName);
            reportRegisterResult(bundleName, fontName, 0, "font file illegal");
        } else {
            try {
                // createFromFile can throw for a file it cannot parse; the catch below turns that
                // into a failure report that carries the exception message.
                Typeface typeface = Typeface.createFromFile(fontFile);
                ReactFontManager reactFontManager = ReactFontManager.getInstance();
                if (null != reactFontManager) {
                    // The typeface is stored under fontName with the style the Typeface itself
                    // reports, so one family name can hold several styles from separate files.
                    reactFontManager.setTypeface(fontName, typeface.getStyle(), typeface);
                    MrnLogger.logInfo("[FontsUtils@registerFont]",
                            String.format("fontName: %s fontPath: %s fontStyle: %s bundleName: %s", fontName, fontFile.getAbsolutePath(), typeface.getStyle(), bundleName));
                    reportRegisterResult(bundleName, fontName, 1, "");
                } else {
                    MrnLogger.logInfo("[FontsUtils@registerFont]", "ReactFontManager is null, bundleName:" + bundleName);
                    reportRegisterResult(bundleName, fontName, 0, "ReactFontManager is null");
                }
            } catch (Throwable e) {
                MrnLogger.logError("[FontsUtils@registerFont]", e, bundleName);
                reportRegisterResult(bundleName, fontName, 0, "catch error:" + e.getMessage());
            }
        }
    }

    private static void reportRegisterResult(String bundleName, String fontName, int registerSuccess, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{bundleName, fontName, registerSuccess, errMsg}, null, changeQuickRedirect, 10157827)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, fontName, registerSuccess, errMsg}, null, changeQuickRedirect, 10157827);
            return;
        }
        // A success and a failure for the same bundle and font get different keys, for example
        // shop_Icon_1 and shop_Icon_0, so each is reported in full the first time it happens.
        String fontKey = String.format("%s_%s_%s", bundleName, fontName, registerSuccess);
        int sr = MrnCommonConfig.getInstance().getCustomFontRegisterSampleRate();
        // 同一key再次上报时按采样率抽样
        if (!registeredFontKeys.contains(fontKey) || new Random().nextInt(sr) == sr - 1) {
            registeredFontKeys.add(fontKey);
            Map<String, Object> optional = MrnMonitor2.createCommonOptional();
            optional.put("type", 1);
            optional.put("fontName", fontName);
            optional.put("registerSuccess", registerSuccess);
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> registerError = new HashMap<>();
                registerError.put("errMsg", errMsg);
                optional.put("registerError", registerError);
            }
            // 1f / sr gives 0.1 when sr is 10; the same weight is attached to first reports as
            // well.
            optional.put("$sr", 1f / sr);
            // registerSuccess is also the log value, so a success logs 1 and a failure logs 0
            // under the MRNCustomFont tag.
            com.meituan.android.common.babel.a.a(new Log.Builder("")
                    .tag("MRNCustomFont")
                    .optional(optional)
                    .reportChannel("prism-report-mrn")
                    .value(registerSuccess)
                    .lv4LocalStatus(true).build());
        }
    }

    /**
     * Reports a failed use of a custom font, always with useSuccess 0 and value 0; deduplication
     * uses fontFileName alone, so the same file failing under another font name counts as a
     * repeat.
     */
    public static void reportUseResult(String fontName, String fontFileName, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{fontName, fontFileName, errMsg}, null, changeQuickRedirect, 9496418)) {
            PatchProxy.accessDispatch(new Object[]{fontName, fontFileName, errMsg}, null, changeQuickRedirect, 9496418);
            return;
        }
        int sr = MrnCommonConfig.getInstance().getCustomFontUseFailedSampleRate();
        if (!usedFontKeys.contains(fontFileName) || new Random().nextInt(sr) == sr - 1) {
            usedFontKeys.add(fontFileName);
            Map<String, Object> optional = MrnMonitor2.createCommonOptional();
            optional.put("type", 10);
            optional.put("fontName", fontName);
            optional.put("useSuccess", 0);
            optional.put("$sr", 1f / sr);
            // The error map reuses the registerError key from registration reports and holds the
            // file name and errMsg.
            Map<String, Object> registerError = new HashMap<>();
            registerError.put("fontFileName", fontFileName);
            registerError.put("errMsg", errMsg);
            optional.put("registerError", registerError);
            com.meituan.android.common.babel.a.a(new Log.Builder("")
                    .tag("MRNCustomFont")
                    .optional(optional)
                    .reportChannel("prism-report-mrn")
                    .value(0L)
                    .lv4LocalStatus(true).build());
        }
    }

    /**
     * 传入的path可能以"./"、"../"或"/"开头
     *
     * @param fontPath 字体路径，可能不规整
     * @return 返回格式修改过的文件名
     */
    public static String normalizeFontPath(String fontPath) {
        if (PatchProxy.isSupport(new Object[]{fontPath}, null, changeQuickRedirect, 12418)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fontPath}, null, changeQuickRedirect, 12418);
        }
        // Only one prefix is removed: "./fonts/a.ttf" gives "fonts/a.ttf", "../../a.ttf" gives
        // "../a.ttf", "/a.ttf" gives "a.ttf"; a null or empty path gives "".
        if (TextUtils.isEmpty(fontPath)) return "";
        if (fontPath.startsWith("./")) {
            return fontPath.substring(2);
        } else if (fontPath.startsWith("../")) {
            return fontPath.substring(3);
        } else if (fontPath.startsWith("/")) {
            return fontPath.substring(1);
        }
        return fontPath;
    }
}
