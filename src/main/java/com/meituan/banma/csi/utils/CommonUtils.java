/*
 * Static helpers for CSI request handling: checking whether a reflected type is a
 * ResponseCallback, parsing raw JSON into a CsiRequest, reading an installed app's package name
 * and PNG icon as a data URI, wrapping callbacks in WrappedCallback, and naming the current page.
 * Debug builds get extra behavior: a mock location read from DataBoardCore, and a log plus toast
 * for unimplemented methods. Every method first asks PatchProxy whether a redirect exists for it
 * and, if so, returns the dispatched result instead of running its own body. Parse and lookup
 * failures are logged and turned into null, empty or zero results instead of being thrown.
 */
package com.meituan.banma.csi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.ParseUtils;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.csi.base.CsiRequest;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.AppInfo;
import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.csi.bean.MrnPageInfoBean;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class CommonUtils {
    /**
     * Passed to every PatchProxy check in this class to decide whether a method call is
     * redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断type是否为ResponseCallback类型（含带泛型参数的形式）
     */
    public static boolean isCallbackType(Type type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, 10311057)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, 10311057)).booleanValue();
        }
        // Matches the raw class and parameterized forms such as ResponseCallback<String>, whose
        // getRawType() is ResponseCallback; a subclass or implementing type does not match because
        // the test is identity, not assignability.
        if (type == ResponseCallback.class
                || (type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == ResponseCallback.class)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 解析CSI原始请求
     * @param rawRequest 原始请求数据
     */
    @Nullable
    public static CsiRequest parseCsiRequest(String rawRequest) {
        if (PatchProxy.isSupport(new Object[]{rawRequest}, null, changeQuickRedirect, 10291457)) {
            return (CsiRequest) PatchProxy.accessDispatch(new Object[]{rawRequest}, null, changeQuickRedirect, 10291457);
        }
        // Null and empty input return null without calling the JSON parser.
        if (TextUtils.isEmpty(rawRequest)) {
            return null;
        }

        CsiRequest request;
        try {
            request = JsonUtils.fromJson(rawRequest, CsiRequest.class);
        } catch (WrappedException unused) {
            Logger2.verbose(CommonUtils.class.getSimpleName(), "protocolToCsiRequest fail! " + rawRequest);
            request = null;
        }
        return request;
    }

    /**
     * 根据包名获取AppInfo
     * @param packageName 包名
     */
    @Nullable
    public static AppInfo getAppInfo(Context ctx, String packageName) {
        if (PatchProxy.isSupport(new Object[]{ctx, packageName}, null, changeQuickRedirect, 5643323)) {
            return (AppInfo) PatchProxy.accessDispatch(new Object[]{ctx, packageName}, null, changeQuickRedirect, 5643323);
        }
        if (ctx == null || TextUtils.isEmpty(packageName)) {
            return null;
        }

        AppInfo info = null;
        try {
            PackageManager pm = ctx.getPackageManager();
            // Flags 0 requests no extra metadata; a package that is not installed makes this
            // throw, and the catch below turns that into a null result.
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            info = new AppInfo();
            info.packageName = appInfo.packageName;
            // If the icon is not a BitmapDrawable, drawableToBase64 returns an empty string, so
            // the AppInfo is still returned, with an empty icon.
            info.icon = drawableToBase64(appInfo.loadIcon(pm));
        } catch (Exception e) {
            Logger2.info(CommonUtils.class.getSimpleName(), "getAppInfo fail!" + e);
            info = null;
        }
        return info;
    }

    /**
     * drawable转base64
     * @return 以"data:image/png;base64"开头的base64编码字符串
     */
    public static String drawableToBase64(@NonNull Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, null, changeQuickRedirect, 15656731)) {
            return (String) PatchProxy.accessDispatch(new Object[]{drawable}, null, changeQuickRedirect, 15656731);
        }
        String base64 = "";
        try {
            // The cast throws ClassCastException for any drawable that is not a BitmapDrawable;
            // the catch then leaves base64 as the empty string.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // NO_WRAP keeps the encoding on one line, so the data URI has no embedded newlines;
            // the result has the form data:image/png;base64,<payload>.
            base64 = "data:" + "image/png" + ";" + "base64" + "," + Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger2.info(CommonUtils.class.getSimpleName(), "drawableToBase64 fail!" + e);
        }
        return base64;
    }

    /**
     * 包装callback，回调经ThreadUtils转发执行
     * @param callback 原始callback
     * @return 包装后的callback
     */
    public static <T> ResponseCallback<T> wrapCallback(ResponseCallback<T> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, 6368410)) {
            return (ResponseCallback<T>) PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, 6368410);
        }
        // The wrapper hands each onSuccess or onFailure to ThreadUtils.runOnUiThread; a null
        // callback is accepted, and delivery then does nothing.
        return new WrappedCallback<>(callback);
    }

    /**
     * 判断Activity是否存活
     */
    public static boolean isActivityAlive(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 2530409)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 2530409)).booleanValue();
        }
        // Null counts as not alive; Activity.isDestroyed needs API 17 or later.
        return !(activity == null || activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * 获取当前页面
     */
    public static String getCurrentPageName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10821360)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10821360);
        }

        // Order of precedence: React Native page info, then the H5 page info when a current
        // activity exists, then that activity's class name; with neither RN info nor a current
        // activity the result stays "unknown".
        String pageName = "unknown";

        // RN
        MrnPageInfoBean mrnPageInfo = CsiInfoHelper.getCurMrnPageInfo();
        if (mrnPageInfo != null) {
            pageName = mrnPageInfo.toString();
        } else {
            Activity activity = CsiActivityManager.getInstance().getCurrentActivity();
            // Native
            if (activity != null) {
                // H5
                pageName = CsiInfoHelper.getCurH5PageInfo();
                if (TextUtils.isEmpty(pageName)) {
                    pageName = activity.getClass().getName();
                }
            }
        }

        return pageName;
    }

    /**
     * Returns (true, location) when a debug mock is set, where location may be null on purpose,
     * and (false, null) otherwise, so callers must check the flag instead of the location. Outside
     * debug builds the body skips the mock setting entirely.
     */
    public static Pair<Boolean, CsiLocation> getMockLocation() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11351183)) {
            return (Pair<Boolean, CsiLocation>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11351183);
        }
        if (AppContext.isDebug()) {
            String debugMockLocationJson = DataBoardCore.getInstance().getString("CSI_DEBUG_MOCK_LOCATION", "");
            if (!TextUtils.isEmpty(debugMockLocationJson)) {
                // The literal text null mocks a missing location; this differs from an empty
                // setting, which disables mocking.
                if ("null".equals(debugMockLocationJson)) { // 主动模拟null
                    return new Pair<>(true, null);
                } else {
                    try {
                        CsiLocation csiLocation = JsonUtils.fromJson(debugMockLocationJson, CsiLocation.class);
                        return new Pair<>(true, csiLocation);
                    } catch (WrappedException e) {
                        Logger2.debug(CommonUtils.class.getSimpleName(), e);
                    }
                }
            }
        }
        return new Pair<>(false, null);
    }

    /**
     * 打印方法未实现log
     */
    public static <T> T logNotImplemented(T object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, 3627743)) {
            return (T) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, 3627743);
        }
        if (AppContext.isDebug()) { // debug版本打印log并弹Toast
            // A fresh exception captures the caller's stack, so the log and toast show where the
            // unimplemented method was reached.
            String errLog = Log.getStackTraceString(new RuntimeException("CSI方法未实现"));
            Logger2.info(CommonUtils.class.getSimpleName(), errLog);
            ToastUtils.showToast(errLog);
        }
        // The argument comes back unchanged in every build, so callers can write return
        // logNotImplemented(defaultValue).
        return object;
    }

    /**
     * 解析运单Id
     */
    public static long parseWaybillId(String wayBillId) {
        if (PatchProxy.isSupport(new Object[]{wayBillId}, null, changeQuickRedirect, 3088274)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{wayBillId}, null, changeQuickRedirect, 3088274);
        }
        long waybillId = ParseUtils.parseLong(wayBillId, 0L);
        // 0 is both the fallback passed to ParseUtils.parseLong and a possible real parse result,
        // so an input of "0" is logged as an error as well.
        if (waybillId == 0) {
            Logger2.error(CommonUtils.class.getSimpleName(), new IllegalArgumentException("waybillId=" + wayBillId));
        }
        return waybillId;
    }
}
