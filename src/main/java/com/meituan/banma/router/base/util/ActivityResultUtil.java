/*
 * Returns route results to a calling Activity and recognizes route URLs by their prefix. Both
 * setResult overloads end in a single Intent whose resultData extra carries a JSON string; the
 * Object form serializes first, then delegates to the String form. The URL checks are plain prefix
 * tests and return false for null or empty input.
 */
package com.meituan.banma.router.base.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityResultUtil {

    /**
     * PatchProxy checks this in each static method; when isSupport is true, the call goes to
     * accessDispatch and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * setResult
     *
     * @param object     json序列化
     */
    public static void setResult(Activity activity, int resultCode, Object object) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(resultCode), object}, null, changeQuickRedirect, 6640559)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(resultCode), object}, null, changeQuickRedirect, 6640559);
            return;
        }
        // Starts empty, so a failed serialization still sets a result, with an empty resultData
        // string.
        String jsonString = "";
        try {
            jsonString = JsonUtils.toJson(object);
        } catch (Exception e) {
            Logger2.error("BmRouterUtil", "setResult fail! error=" + Log.getStackTraceString(e));
        }
        // Delegates to the String overload, so the caller receives resultCode even when toJson
        // threw.
        setResult(activity, resultCode, jsonString);
    }

    /**
     * setResult
     *
     * @param resultData json格式的字符串
     */
    public static void setResult(Activity activity, int resultCode, String resultData) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(resultCode), resultData}, null, changeQuickRedirect, 16212381)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(resultCode), resultData}, null, changeQuickRedirect, 16212381);
            return;
        }
        Intent data = new Intent();
        // The receiving side reads the payload from the resultData key.
        data.putExtra("resultData", resultData);
        // The activity must not be null, since setResult is called on it directly.
        activity.setResult(resultCode, data);
    }

    /**
     * 判断url是否以本应用的协议前缀开头
     */
    public static boolean isDispatchUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 3001385)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 3001385);
        }
        if (TextUtils.isEmpty(url) || !(url.startsWith("iportal://dispatch.example") || url.startsWith("idispatch://dispatch.example"))) {
            return false;
        }
        return true;
    }

    /**
     * 判断url是否为本应用的路由scheme（rider://peisong.example?target=...）
     */
    public static boolean isPeisongUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 3001386)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 3001386);
        }
        // Only the rider prefix counts. A null or empty url returns false before startsWith runs.
        return !TextUtils.isEmpty(url) && url.startsWith("rider://peisong.example");
    }
}
