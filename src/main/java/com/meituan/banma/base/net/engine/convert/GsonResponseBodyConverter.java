/*
 * Turns JSON response text into typed objects with Gson, and when Gson fails, tries to recover a
 * business error instead. convert and the static parseJsonOrRecover share one path: parse, and on
 * an exception re-read the text as a loose JsonObject and report it if the client config asks. If
 * the object has a primitive code and a msg, and is not a code-0 reply with data, they build an
 * empty instance reflectively and fill in code, msg, action and customData. When recovery is not
 * possible, convert rethrows the exception while parseJsonOrRecover returns null.
 */
package com.meituan.banma.base.net.engine.convert;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.antiReptile.CustomData;
import com.meituan.banma.base.net.data.NetSceneConfigModel;
import com.meituan.banma.base.net.engine.interceptor.CurrentUrlInterceptor;
import com.meituan.banma.base.net.gson.GsonManager;
import com.meituan.banma.base.net.monitor.NetExceptionMonitor;
import com.meituan.banma.base.net.utils.JsonUtils;
import com.meituan.banma.base.net.utils.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 返回的json转换处理，尽量增加容错性
 */
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Gson gson;
    /**
     * The target type supplied by the factory; it may be generic, so the recovery path takes its
     * raw class before creating an instance.
     */
    public Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        if (PatchProxy.isSupport(new Object[]{gson, type}, this, changeQuickRedirect, 8705360)) {
            PatchProxy.accessDispatch(new Object[]{gson, type}, this, changeQuickRedirect, 8705360);
            return;
        }
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 3695367)) {
            return (T) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 3695367);
        } else {
            // The body is read into a string once, so the same text can be parsed again as a
            // JsonObject after Gson fails.
            String responseString = value.string();
            try {
                return gson.fromJson(responseString, type);
            } catch (Exception e) {
                // The conditions below check for a null result here before touching any field.
                JsonObject jsonObject = JsonUtils.parseObject(responseString);

                // Reporting only happens when this config field equals 0, and it comes before the
                // recovery decision, so both recovered and rethrown failures get reported.
                if (NetSceneConfigModel.getInstance().getClientConfig().reportResponseJsonException == 0) {
                    reportConvertError(jsonObject, type, responseString);
                }

                //如果能取到code，msg字段（业务错误必须包含这两个字段），则需要封装一下返回，把异常吞掉，返回给业务层来判断
                if (jsonObject != null && jsonObject.has("code")
                        && jsonObject.get("code").isJsonPrimitive()
                        && !(jsonObject.get("code").getAsInt() == 0 && hasNonEmptyData(jsonObject))
                        && jsonObject.has("msg")) {
                    //可以找到code, msg字段说明需要返回给业务层处理, 那么从错误数据中提取出code,msg,action字段返回给业务层
                    int code = jsonObject.get("code").getAsInt();
                    // Recovery was chosen by the test above: {"code":1,"msg":"x"} recovers,
                    // {"code":0,"msg":"x","data":""} recovers because its data is empty, and
                    // {"code":0,"msg":"x","data":{}} is rethrown as a real success whose shape
                    // failed.
                    String msg = jsonObject.get("msg").getAsString();
                    String action = "";
                    if (jsonObject.has("action")) {
                        // toString gives the element's JSON text, so a string action keeps its
                        // quotes and an object action stays serialized; a missing action stays an
                        // empty string.
                        action = jsonObject.get("action").toString();
                    }

                    CustomData customData = null;
                    if (jsonObject.has("customData")) {
                        customData = new CustomData();

                        // customData must be a JSON object here, since getAsJsonObject throws
                        // otherwise; only its requestCode is copied over.
                        JsonObject customObject = jsonObject.get("customData").getAsJsonObject();
                        if (customObject.has("requestCode")) {
                            customData.requestCode = customObject.get("requestCode").getAsString();
                        }
                    }

                    // getRawType drops generic arguments, so a type like Result<List<Item>>
                    // becomes Result and can be created. Fields are then set by name, so the
                    // target class needs fields called code, msg and action.
                    T proxyObject = (T) ReflectUtils.newInstance(TypeToken.get(type).getRawType());
                    ReflectUtils.setFieldValue(proxyObject, "code", code);
                    ReflectUtils.setFieldValue(proxyObject, "msg", msg);
                    ReflectUtils.setFieldValue(proxyObject, "action", action);
                    // customData is only set when the response carried it; otherwise the field
                    // keeps its default.
                    if (customData != null) {
                        ReflectUtils.setFieldValue(proxyObject, "customData", customData);
                    }

                    Logger2.error("Converter", "response body convert exception and extract code/msg/action");
                    return proxyObject;
                } else {
                    Logger2.error("Converter", "response body convert exception " + e.getMessage());
                }

                // Only reached when recovery is not possible, so the caller gets Gson's original
                // exception.
                throw e;
            } finally {
                // The finally block runs on success, recovery and rethrow alike, so the body is
                // always closed.
                value.close();
            }
        }
    }

    /**
     * 是容错，外界拿到的是null，对象不会crash，但不能保证这个对象是一个完整的对象
     *
     * @return object
     */
    public static <D> D parseJsonOrRecover(String url, String jsonStr, Class<D> clazz) {
        if (PatchProxy.isSupport(new Object[]{url, jsonStr, clazz}, null, changeQuickRedirect, 12817705)) {
            return (D)PatchProxy.accessDispatch(new Object[]{url, jsonStr, clazz}, null, changeQuickRedirect, 12817705);
        } else {
            try {
                // Uses the app-wide Gson from GsonManager and a plain Class, instead of a
                // converter's own Gson and generic Type.
                return GsonManager.getInstance().getGson().fromJson(jsonStr, clazz);
            } catch (Exception e) {
                JsonObject jsonObject = JsonUtils.parseObject(jsonStr);

                if (NetSceneConfigModel.getInstance().getClientConfig().reportResponseJsonException == 0) {
                    // Here the caller passes the URL in, whereas convert has to read it from
                    // CurrentUrlInterceptor.
                    reportParseFailure(url, jsonObject, clazz, jsonStr);
                }

                //如果能取到code，msg字段（业务错误必须包含这两个字段），则需要封装一下返回，把异常吞掉，返回给业务层来判断
                if (jsonObject == null || !jsonObject.has("code")
                        || !jsonObject.get("code").isJsonPrimitive()
                        || (jsonObject.get("code").getAsInt() == 0 && hasNonEmptyData(jsonObject))
                        || !jsonObject.has("msg")) {
                    // This test is the negation of the recovery test in convert. When it holds,
                    // the exception is logged and swallowed, so callers must expect null.
                    Logger2.error("Converter", e);
                    return null;
                } else {
                    //可以找到code, msg字段说明需要返回给业务层处理, 那么从错误数据中提取出code,msg,action字段返回给业务层

                    int code = jsonObject.get("code").getAsInt();
                    String msg = jsonObject.get("msg").getAsString();
                    String action = "";
                    if (jsonObject.has("action")) {
                        action = jsonObject.get("action").toString();
                    }
                    CustomData customData = null;
                    if (jsonObject.has("customData")) {
                        customData = new CustomData();
                        JsonObject customObject = jsonObject.get("customData").getAsJsonObject();
                        if (customObject.has("requestCode")) {
                            customData.requestCode = customObject.get("requestCode").getAsString();
                        }
                    }

                    // clazz is already a raw Class, so it is created directly, with no TypeToken
                    // step.
                    D proxyObject = ReflectUtils.newInstance(clazz);
                    ReflectUtils.setFieldValue(proxyObject, "code", code);
                    ReflectUtils.setFieldValue(proxyObject, "msg", msg);
                    ReflectUtils.setFieldValue(proxyObject, "action", action);
                    if (customData != null) {
                        ReflectUtils.setFieldValue(proxyObject, "customData", customData);
                    }
                    Logger2.error("Converter", "response body convert exception and extract code/msg/action");
                    return proxyObject;
                }
            }
        }
    }

    /**
     * Decides whether a code-0 reply carries a payload. A missing or JSON-null data counts as
     * empty. A primitive counts as empty only when its string form is empty, so "" gives false and
     * 0 gives true. Any object or array, even {} or [], counts as present.
     */
    private static boolean hasNonEmptyData(JsonObject jsonObject) {
        if (!jsonObject.has("data")) {
            return false;
        }
        JsonElement data = jsonObject.get("data");
        if (data == null || data.isJsonNull()) {
            return false;
        }
        if (data.isJsonPrimitive()) {
            return !TextUtils.isEmpty(data.getAsString());
        }
        return true;
    }

    /**
     * convert has no URL of its own, so this takes it from CurrentUrlInterceptor and names the
     * type with its full toString form.
     */
    private static void reportConvertError(JsonObject jsonObject, Type type, String originResponseStr) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, type, originResponseStr}, null, changeQuickRedirect, 12088118)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, type, originResponseStr}, null, changeQuickRedirect, 12088118);
            return;
        }
        String currentUrl = CurrentUrlInterceptor.getCurrentUrl();

        String typeName = "";
        if (type != null) {
            typeName = type.toString();
        }
        sendMonitorReport(currentUrl, jsonObject, typeName, originResponseStr);
    }

    /**
     * Uses getSimpleName, so reports from parseJsonOrRecover carry a short class name, unlike the
     * full type string sent from convert.
     */
    private static void reportParseFailure(String url, JsonObject jsonObject, Class type, String originResponseStr) {
        if (PatchProxy.isSupport(new Object[]{url, jsonObject, type, originResponseStr}, null, changeQuickRedirect, 5033114)) {
            PatchProxy.accessDispatch(new Object[]{url, jsonObject, type, originResponseStr}, null, changeQuickRedirect, 5033114);
            return;
        }
        String typeName = "";
        if (type != null) {
            typeName = type.getSimpleName();
        }
        sendMonitorReport(url, jsonObject, typeName, originResponseStr);
    }

    /**
     * Sends the response's primitive code when there is one and 0 otherwise, so a missing code and
     * a real code of 0 look alike in reports. Any exception thrown while reporting is logged
     * rather than replacing the parse failure.
     */
    private static void sendMonitorReport(String url, JsonObject jsonObject, String typeName, String originResponseStr) {
        if (PatchProxy.isSupport(new Object[]{url, jsonObject, typeName, originResponseStr}, null, changeQuickRedirect, 9016240)) {
            PatchProxy.accessDispatch(new Object[]{url, jsonObject, typeName, originResponseStr}, null, changeQuickRedirect, 9016240);
            return;
        }
        try {
            if (jsonObject != null && jsonObject.has("code")
                    && jsonObject.get("code").isJsonPrimitive()) {
                NetExceptionMonitor.reportJsonException(url, jsonObject.get("code").getAsInt(), typeName, originResponseStr);
            } else {
                NetExceptionMonitor.reportJsonException(url, 0, typeName, originResponseStr);
            }
        } catch (Exception ee) {
            Logger2.error("Converter", ee);
        }
    }
}
