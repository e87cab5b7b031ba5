/*
 * Static entry points that forward system, event-reporting, storage, permission, file, waybill,
 * decryption, time, request and progress-dialog calls to service singletons (ISystem,
 * IMutualCommon, IStorage, IPermission, IFile, INetwork, IWaybill, IContainer) or to CsiEntry.
 * Every method first asks PatchProxy whether a patch is registered under its fixed id; if so the
 * patch runs and the normal path is skipped. Some methods chain through others: report through
 * reportWithSyncTime, showProgress through showProgressDialog, getWaybillSafely through
 * getWaybillData, so a patch on the inner method also changes the outer one. The singletons carry
 * the real behavior and must be assigned before these helpers are called.
 */
package com.meituan.banma.csi;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.banma.bizcommon.waybill.WaybillBean;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.base.CsiEntry;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiRequest;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.base.ResultCallback;
import com.meituan.banma.csi.bean.DownloadInfo;
import com.meituan.banma.csi.service.basic.IContainer;
import com.meituan.banma.csi.service.basic.IFile;
import com.meituan.banma.csi.service.basic.INetwork;
import com.meituan.banma.csi.service.basic.IPermission;
import com.meituan.banma.csi.service.basic.IStorage;
import com.meituan.banma.csi.service.basic.ISystem;
import com.meituan.banma.csi.service.business.IMutualCommon;
import com.meituan.banma.csi.service.business.IWaybill;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

public class CsiServiceHelper {
    /**
     * Patch hook passed, with a different fixed id per method, to PatchProxy.isSupport; only when
     * that returns true does accessDispatch replace the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // ============================ 系统能力 ============================

    /**
     * 获取 uuid
     *
     * @return uuid
     */
    public static String getUUID() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11099963)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11099963);
        }
        // ISystem.sInstance is dereferenced without a null check, so it must be set before the
        // first call.
        return ISystem.sInstance.getUUID();
    }

    /**
     * 上报事件
     *
     * @param event  事件名
     * @param values 扩展参数
     */
    public static void report(@NonNull String event, @Nullable Map<String, Object> values) {
        Object[] objArr = {event, values};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7261980)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7261980);
        } else {
            // The two-argument form always passes 0 as the local time, and it goes through the
            // public reportWithSyncTime, so that method's own patch check also applies here.
            reportWithSyncTime(event, values, 0);
        }
    }

    /**
     * 上报事件
     *
     * @param event     事件名
     * @param values    扩展参数
     * @param localTime 时间
     */
    public static void reportWithSyncTime(@NonNull String event, @Nullable Map<String, Object> values,
                                          long localTime) {
        Object[] objArr = {event, values, new Long(localTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3574555)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3574555);
        } else {
            // Event name, values map and time are handed unchanged to IMutualCommon; a null values
            // map is passed through as null.
            IMutualCommon.sInstance.report2DaBai(event, values, localTime);
        }
    }

    // ============================ 存储 ============================

    /**
     * 获取本地缓存
     *
     * @param key          key值
     * @param defaultValue 默认值
     * @return 获取到的值
     */
    public static Object getStorage(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10593911)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10593911);
        }
        // The default is typed as String, but the result is returned as Object, so callers must
        // cast to the type they stored.
        return IStorage.sInstance.getStorage(key, defaultValue);
    }

    /**
     * 保存本地缓存
     *
     * @param key      key值
     * @param value    value值
     * @param isPublic 是否公开
     */
    public static void setStorage(String key, Object value, boolean isPublic) {
        // The boolean is boxed as a Byte of 1 or 0 only to fill the patch argument array; the
        // unpatched path passes the original boolean.
        Object[] objArr = {key, value, new Byte(isPublic ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13415477)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13415477);
        } else {
            IStorage.sInstance.setStorage(key, value, isPublic);
        }
    }

    // ============================ 权限 ============================

    /**
     * 检验是否具备权限
     *
     * @param permission 权限值
     * @param url        页面路由
     * @return 权限值
     */
    public static int checkPermission(@NonNull String permission, String url) {
        Object[] objArr = {permission, url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12032463)) {
            // The patch result is cast to Integer and unboxed, so a patch must return a non-null
            // Integer for this line to succeed.
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12032463)).intValue();
        }
        return IPermission.sInstance.checkPermission(permission, url);
    }

    /**
     * 请求权限
     *
     * @param permission 权限值
     * @param url        页面路由
     * @param callback   回调
     */
    public static void requestPermission(@NonNull String permission, String url, final ResultCallback<Integer> callback) {
        Object[] objArr = {permission, url, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5878742)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5878742);
        } else {
            // The caller's ResultCallback is adapted to the ResponseCallback the permission
            // service expects.
            IPermission.sInstance.requestPermission(permission, url, new ResponseCallback<Integer>() {
                @Override
                public void onSuccess(@Nullable Integer result) {
                    // Only success reaches the caller; a non-null callback is required here, and
                    // the result may itself be null.
                    callback.onResult(result);
                }

                // Failures are not forwarded, so the caller's callback is invoked only when the
                // service reports success.
                @Override
                public void onFailure(CsiError error) {
                }
            });
        }
    }

    // ============================ 文件 ============================

    /**
     * 获取文件路径前缀
     *
     * @param isTemp 是否临时路径
     * @return 路径
     */
    public static String getFilePathPrefix(boolean isTemp) {
        Object[] objArr = {new Byte(isTemp ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1979864)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1979864);
        }
        // isTemp selects between the service's temporary and non-temporary path prefix; the choice
        // is made entirely in IFile.
        return IFile.sInstance.getFilePathPrefix(isTemp);
    }

    /**
     * 下载文件
     *
     * @param url      请求地址
     * @param data     body数据
     * @param timeout  超时时间
     * @param dirPath  下载目录
     * @param fileName 文件名
     * @param callback 回调
     */
    public static void downloadFile(String url, JSONObject data, int timeout, String dirPath, String fileName,
                                    final ResponseCallback<DownloadInfo> callback) {
        Object[] objArr = {url, data, new Integer(timeout), dirPath, fileName, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12163171)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12163171);
        } else {
            // The caller's callback is passed through CommonUtils.wrapCallback before INetwork
            // receives it, so the network service never holds the caller's object directly.
            INetwork.sInstance.downloadFile(url, data, timeout, dirPath, fileName, CommonUtils.wrapCallback(callback));
        }
    }

    // ============================ 运单 ============================

    /**
     * 获取本地持有的运单信息
     *
     * @param waybillId 运单 ID
     * @param expandBit 扩展信息
     * @return 本地持有的运单信息
     * @throws CsiError 获取运单信息失败
     */
    public static WaybillBean getWaybillData(String waybillId, int expandBit) throws CsiError {
        Object[] objArr = {waybillId, new Integer(expandBit)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2435528)) {
            return (WaybillBean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2435528);
        }
        // A CsiError raised by the waybill service reaches the caller unchanged; getWaybillSafely
        // below is the variant that turns it into a null result.
        return IWaybill.sInstance.getWaybillData(waybillId, expandBit);
    }

    /**
     * 解密传来的加密的值
     *
     * @param encryptedData 加密的值
     * @param cryptFlag     加密标志
     * @return 原值
     */
    public static String decrypt(String encryptedData, int cryptFlag) throws CsiError {
        Object[] objArr = {encryptedData, new Integer(cryptFlag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13180642)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13180642);
        }
        // Both arguments go straight to IMutualCommon, and any CsiError it throws propagates to
        // the caller.
        return IMutualCommon.sInstance.decrypt(encryptedData, cryptFlag);
    }

    // ============================ 其他 ============================

    /**
     * 获取校正后的系统时间
     *
     * @return 系统时间
     */
    public static long getSyncTimeMillis() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1753513)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1753513)).longValue();
        }
        // The corrected time comes from IMutualCommon; this helper adds no offset of its own.
        return IMutualCommon.sInstance.getSyncTimeMillis();
    }

    /**
     * Generic request path; the callback may be null, and both request and callback go to
     * CsiEntry.call.
     */
    public static <T> void sendRequest(@NonNull CsiRequest request, @Nullable ResponseCallback<T> callback) {
        Object[] objArr = {request, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15066780)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15066780);
        } else {
            // Goes through CsiEntry.call, whereas sendStringRequest uses CsiEntry.callFromJs.
            CsiEntry.call(request, callback);
        }
    }

    /**
     * String-result variant whose callback must be non-null.
     */
    public static void sendStringRequest(@NonNull CsiRequest request, @NonNull ResponseCallback<String> callback) {
        Object[] objArr = {request, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14067892)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14067892);
        } else {
            // Routes through callFromJs so the result is delivered to the callback as a String.
            CsiEntry.callFromJs(request, callback);
        }
    }

    /**
     * Looks up a waybill with expandBit 0 and returns null instead of throwing when the lookup
     * raises CsiError.
     */
    @Nullable
    public static WaybillBean getWaybillSafely(String waybillId) {
        Object[] objArr = {waybillId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1212814)) {
            return (WaybillBean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1212814);
        }
        // Starts at null so that any caught CsiError leaves null as the return value.
        WaybillBean waybill = null;
        try {
            // Calls the public getWaybillData, so a patch registered on that method also applies
            // here.
            waybill = getWaybillData(waybillId, 0);
        } catch (CsiError csiError) {
            // Only CsiError is caught; for id 123 this logs "getWaybillData fail! waybillId=123"
            // under tag CSI, and other runtime exceptions still propagate.
            Logger2.info("CSI",
                    String.format("getWaybillData fail! waybillId=%s", new Object[]{waybillId}));
        }
        // Null means either the lookup failed with CsiError or the service itself returned null;
        // callers cannot tell which.
        return waybill;
    }

    /**
     * Shorthand for showing a progress dialog without a cancel option.
     */
    public static void showProgress(String content) {
        Object[] objArr = {content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13517526)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13517526);
        } else {
            // Fixes showCancel to false and calls the public showProgressDialog, whose own patch
            // check also applies.
            showProgressDialog(content, false);
        }
    }

    /**
     * Shows a progress dialog through the container service; it stays up until
     * dismissProgressDialog is called.
     */
    public static void showProgressDialog(String msg, boolean showCancel) {
        // The boolean is boxed as a Byte of 1 or 0 only for the patch argument array.
        Object[] objArr = {msg, new Byte(showCancel ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14887963)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14887963);
        } else {
            // Message and cancel flag are passed unchanged; how the dialog is shown is left to
            // IContainer.
            IContainer.sInstance.showProgressDialog(msg, showCancel);
        }
    }

    /**
     * Pairs with showProgressDialog and showProgress; each shown dialog needs this call to be
     * removed.
     */
    public static void dismissProgressDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14752281)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14752281);
        } else {
            // Delegates to the same IContainer singleton that showed the dialog.
            IContainer.sInstance.dismissProgressDialog();
        }
    }
}
