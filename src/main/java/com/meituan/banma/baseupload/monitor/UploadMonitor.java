/*
 * Reports upload lifecycle events to MonitorReporter: start, success, error, invalid image, failed
 * check and oversized compression. Each report is an event name, a time value and a map of fields.
 * Every report method first runs the PatchProxy check and then isMonitorEnabled; when monitoring
 * is off, nothing is built or sent. Size arguments use -1 to mean unknown, and such sizes are left
 * out of the map. Empty pageKey or host values are also omitted. buildUploadParams supplies the
 * shared base for both error reports, and host values pass through sanitizeHost before they are
 * stored.
 */
package com.meituan.banma.baseupload.monitor;

import android.text.TextUtils;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.monitor.MonitorPrefs2;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片上传监控
 */
public class UploadMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 监控开关是否打开 */
    private static boolean isMonitorEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 4880751)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 4880751)).booleanValue();
        }
        // Both the global monitor switch and the 65536 flag in MonitorPrefs2 must be set; if
        // either is off, every report method here does nothing. The check runs on each call, so a
        // change to either setting applies from the next report.
        return MonitorPrefs2.isOpenMonitor() && MonitorPrefs2.isFlagSet(65536);
    }

    // 图片上传开始 (默认fileType为1)
    public static void reportUploadStart(boolean isNewCode, String uploadMethod, long rawFileSize) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNewCode ? (byte) 1 : (byte) 0), uploadMethod, new Long(rawFileSize)}, null, changeQuickRedirect, 4478234)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNewCode ? (byte) 1 : (byte) 0), uploadMethod, new Long(rawFileSize)}, null, changeQuickRedirect, 4478234);
        } else {
            // Delegates with fileType 1, so callers that omit the type are reported as type 1.
            reportUploadStart(isNewCode, uploadMethod, 1, rawFileSize);
        }
    }

    // 图片上传开始
    public static void reportUploadStart(boolean isNewCode, String uploadMethod, int fileType, long rawFileSize) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNewCode ? (byte) 1 : (byte) 0), uploadMethod, new Integer(fileType), new Long(rawFileSize)}, null, changeQuickRedirect, 4867866)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNewCode ? (byte) 1 : (byte) 0), uploadMethod, new Integer(fileType), new Long(rawFileSize)}, null, changeQuickRedirect, 4867866);
        } else if (isMonitorEnabled()) {
            // Start events always carry newCode as 1 or 0, uploadMethod and fileType.
            Map<String, Object> params = new HashMap<>();
            params.put("newCode", booleanToInt(isNewCode));
            params.put("uploadMethod", uploadMethod);
            params.put("fileType", fileType);
            // -1 is the unknown-size marker; any other value, including 0, is reported.
            if (rawFileSize != -1L) {
                params.put("rawFileSize", rawFileSize);
            }
            // The time value is TimeManager.currentTime() divided by 1000 and narrowed to int;
            // every event in this class uses the same form.
            MonitorReporter.report("upload_image_start", (int) (TimeManager.currentTime() / 1000), params);
        }
    }

    // 图片上传成功
    public static void reportUploadSuccess(boolean isNewCode, String uploadMethod, int fileType,
                                           String host, String pageKey, long rawFileSize, long compressFileSize) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNewCode ? (byte) 1 : (byte) 0), uploadMethod, new Integer(fileType), host, pageKey, new Long(rawFileSize), new Long(compressFileSize)}, null, changeQuickRedirect, 10822150)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNewCode ? (byte) 1 : (byte) 0), uploadMethod, new Integer(fileType), host, pageKey, new Long(rawFileSize), new Long(compressFileSize)}, null, changeQuickRedirect, 10822150);
        } else if (isMonitorEnabled()) {
            Map<String, Object> params = new HashMap<>();
            params.put("newCode", booleanToInt(isNewCode));
            params.put("uploadMethod", uploadMethod);
            params.put("fileType", fileType);
            if (rawFileSize != -1L) {
                params.put("rawFileSize", rawFileSize);
            }
            // compressFileSize, pageKey and host are added only when present. A missing pageKey or
            // host leaves its key out of the map rather than storing an empty string.
            if (compressFileSize != -1L) {
                params.put("compressFileSize", compressFileSize);
            }
            if (!TextUtils.isEmpty(pageKey)) {
                params.put("pageKey", pageKey);
            }
            if (!TextUtils.isEmpty(host)) {
                // The host is stored with its colons replaced, so "host:443" becomes "host_443".
                params.put("host", sanitizeHost(host));
            }
            MonitorReporter.report("upload_image_success", (int) (TimeManager.currentTime() / 1000), params);
        }
    }

    // 图片上传失败
    public static void reportUploadError(boolean isNewCode, String uploadMethod, int step, String pageKey,
                                         long rawFileSize, long compressFileSize) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNewCode ? (byte) 1 : (byte) 0), uploadMethod, new Integer(step), pageKey, new Long(rawFileSize), new Long(compressFileSize)}, null, changeQuickRedirect, 6319571)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNewCode ? (byte) 1 : (byte) 0), uploadMethod, new Integer(step), pageKey, new Long(rawFileSize), new Long(compressFileSize)}, null, changeQuickRedirect, 6319571);
        } else if (isMonitorEnabled()) {
            // Unlike reportUploadErrorWithCode, this variant adds no errorCode, fileType or host,
            // yet it reports under the same event name, upload_image_error. The reported data
            // tells the two apart only by whether errorCode is present.
            Map<String, Object> params = buildUploadParams(isNewCode, uploadMethod, step, rawFileSize, compressFileSize);
            if (!TextUtils.isEmpty(pageKey)) {
                params.put("pageKey", pageKey);
            }
            MonitorReporter.report("upload_image_error", (int) (TimeManager.currentTime() / 1000), params);
        }
    }

    // 图片上传失败（上传报错）
    public static void reportUploadErrorWithCode(boolean isNewCode, String uploadMethod, int step, int errorCode, int fileType,
                                                 String host, String pageKey, long rawFileSize, long compressFileSize) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNewCode ? (byte) 1 : (byte) 0), uploadMethod, new Integer(step), new Integer(errorCode), new Integer(fileType), host, pageKey, new Long(rawFileSize), new Long(compressFileSize)}, null, changeQuickRedirect, 11447564)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNewCode ? (byte) 1 : (byte) 0), uploadMethod, new Integer(step), new Integer(errorCode), new Integer(fileType), host, pageKey, new Long(rawFileSize), new Long(compressFileSize)}, null, changeQuickRedirect, 11447564);
        } else if (isMonitorEnabled()) {
            Map<String, Object> params = buildUploadParams(isNewCode, uploadMethod, step, rawFileSize, compressFileSize);
            // errorCode and fileType are added on top of the shared step and size fields.
            params.put("errorCode", errorCode);
            params.put("fileType", fileType);
            if (!TextUtils.isEmpty(pageKey)) {
                params.put("pageKey", pageKey);
            }
            if (!TextUtils.isEmpty(host)) {
                params.put("host", sanitizeHost(host));
            }
            MonitorReporter.report("upload_image_error", (int) (TimeManager.currentTime() / 1000), params);
        }
    }

    // 组装 上传失败参数
    private static Map<String, Object> buildUploadParams(boolean isNewCode, String uploadMethod, int step,
                                                         long rawFileSize, long compressFileSize) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNewCode ? (byte) 1 : (byte) 0), uploadMethod, new Integer(step), new Long(rawFileSize), new Long(compressFileSize)}, null, changeQuickRedirect, 3248393)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{new Byte(isNewCode ? (byte) 1 : (byte) 0), uploadMethod, new Integer(step), new Long(rawFileSize), new Long(compressFileSize)}, null, changeQuickRedirect, 3248393);
        }
        // Builds the common error fields: newCode, uploadMethod and step always, and each size
        // only when it is not -1. For example, raw 2048 and compressed -1 give only
        // rawFileSize=2048 besides the three fixed keys.
        Map<String, Object> params = new HashMap<>();
        params.put("newCode", booleanToInt(isNewCode));
        params.put("uploadMethod", uploadMethod);
        params.put("step", step);
        if (rawFileSize != -1L) {
            params.put("rawFileSize", rawFileSize);
        }
        if (compressFileSize != -1L) {
            params.put("compressFileSize", compressFileSize);
        }
        return params;
    }

    // 图片上传前检查图片不可用
    public static void reportInvalidImage(String pageKey, String localFilePath, int fileType) {
        if (PatchProxy.isSupport(new Object[]{pageKey, localFilePath, new Integer(fileType)}, null, changeQuickRedirect, 1567605)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, localFilePath, new Integer(fileType)}, null, changeQuickRedirect, 1567605);
        } else if (isMonitorEnabled()) {
            Map<String, Object> params = new HashMap<>();
            // Invalid-image events record the device brand and model, plus the local path and the
            // file type.
            params.put("brand", AppConstants.brand);
            params.put("model", AppConstants.model);
            // localPath is stored even when it is null or empty, unlike pageKey.
            params.put("localPath", localFilePath);
            params.put("fileType", fileType);
            if (!TextUtils.isEmpty(pageKey)) {
                params.put("pageKey", pageKey);
            }
            MonitorReporter.report("upload_image_invalid", (int) (TimeManager.currentTime() / 1000), params);
        }
    }

    // 检测到文件上传不可用
    public static void reportCheckInvalid(String pageKey, String localFilePath) {
        if (PatchProxy.isSupport(new Object[]{pageKey, localFilePath}, null, changeQuickRedirect, 1410326)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, localFilePath}, null, changeQuickRedirect, 1410326);
        } else if (isMonitorEnabled()) {
            // Same fields as reportInvalidImage except fileType, reported as
            // upload_image_check_invalid.
            Map<String, Object> params = new HashMap<>();
            params.put("brand", AppConstants.brand);
            params.put("model", AppConstants.model);
            params.put("localPath", localFilePath);
            if (!TextUtils.isEmpty(pageKey)) {
                params.put("pageKey", pageKey);
            }
            MonitorReporter.report("upload_image_check_invalid", (int) (TimeManager.currentTime() / 1000), params);
        }
    }

    // 检测到压缩大小大于原文件大小
    public static void reportCompressSizeTooLarge(String pageKey, String localFilePath) {
        if (PatchProxy.isSupport(new Object[]{pageKey, localFilePath}, null, changeQuickRedirect, 10336569)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, localFilePath}, null, changeQuickRedirect, 10336569);
        } else if (isMonitorEnabled()) {
            // Same device and path fields, reported under the compression-size event.
            Map<String, Object> params = new HashMap<>();
            params.put("brand", AppConstants.brand);
            params.put("model", AppConstants.model);
            params.put("localPath", localFilePath);
            if (!TextUtils.isEmpty(pageKey)) {
                params.put("pageKey", pageKey);
            }
            MonitorReporter.report("upload_image_compress_size_more_large", (int) (TimeManager.currentTime() / 1000), params);
        }
    }

    // host 中存在 ":", 需要替换为 "_"
    public static String sanitizeHost(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, null, changeQuickRedirect, 16284032)) {
            return (String) PatchProxy.accessDispatch(new Object[]{host}, null, changeQuickRedirect, 16284032);
        } else if (TextUtils.isEmpty(host)) {
            return "";
        } else {
            // replaceAll treats its first argument as a regex, but a colon has no special meaning
            // there, so every colon is replaced as a plain character.
            return host.replaceAll(":", "_");
        }
    }

    private static int booleanToInt(boolean booleanValue) {
        if (PatchProxy.isSupport(new Object[]{new Byte(booleanValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 15277550)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Byte(booleanValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 15277550)).intValue();
        }
        // Encodes newCode as 1 for true and 0 for false in every report map.
        return booleanValue ? 1 : 0;
    }
}
