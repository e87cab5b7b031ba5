/*
 * Deserializes a response body into the target Type with Gson. When parsing fails, it checks for
 * an error envelope of the form {code, msg, data}. If one is found, it returns a reflectively
 * built instance of the raw type holding only code, msg and action. Otherwise it rethrows. The
 * body is consumed and then closed on every path.
 */
package com.meituan.banma.matrix.base.net.convert;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.utils.ReflectUtils;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Converter to convert Retrofit ResponseBody to a object
 */
public class GsonResponseBodyConverter<T> implements Converter {
    public Gson gson;
    public Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public Object convert(Object value) throws IOException {
        return readBody((ResponseBody) value);
    }

    public T readBody(ResponseBody body) throws IOException {
        // The whole body is read into a String up front, so the same text can be parsed a second
        // time as a JsonObject in the fallback.
        String json = body.string();
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            // The fallback applies only with a primitive code and a msg, plus one of these: a
            // non-zero code, no data, or primitive data that reads as an empty string. For
            // example, {"code":0,"msg":"ok","data":""} is recovered, while
            // {"code":0,"msg":"ok","data":{...}} with a mismatched shape is rethrown.
            JsonObject jsonObject = JsonUtils.parseObject(json);
            //兼容网络请求协议  {"code":xxx, "msg":"xxx", "data":""}
            if (null != jsonObject &&
                    jsonObject.has("code") && jsonObject.get("code").isJsonPrimitive()
                    && (jsonObject.get("code").getAsInt() != 0 || !jsonObject.has("data")
                        || (jsonObject.get("data").isJsonPrimitive() && TextUtils.isEmpty(jsonObject.get("data").getAsString())))
                    && jsonObject.has("msg")) {
                int errorCode = jsonObject.get("code").getAsInt();
                String msg = jsonObject.get("msg").getAsString();
                String action = "";
                if (jsonObject.has("action")) {
                    // toString gives the element's JSON text, so a string action keeps its
                    // surrounding quotes.
                    action = jsonObject.get("action").toString();
                }
                // Generic arguments are dropped here. The instance is created from the raw class
                // and only the fields code, msg and action are set by name.
                Class<?> rawType = TypeToken.get(type).getRawType();
                Object newObject = ReflectUtils.newInstance(rawType);
                ReflectUtils.setFieldValue(newObject, "code", errorCode);
                ReflectUtils.setFieldValue(newObject, "msg", msg);
                ReflectUtils.setFieldValue(newObject, "action", action);
                Logger2.error("Converter", "response body convert exception and extract code/msg/action");
                return (T) newObject;
            }
            Logger2.error("Converter", "response body convert exception " + e.getMessage());
            throw e;
        } finally {
            // Closing in finally releases the body both after a successful parse and when the
            // exception is rethrown.
            body.close();
        }
    }
}
