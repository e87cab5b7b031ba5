/*
 * Plugs Gson into the sankuai retrofit2 converter pipeline: the factory holds one Gson instance
 * and passes it to a new response converter or request converter for each type it is asked about.
 * Response converters get the raw Type and resolve it while parsing. Request converters get a
 * TypeAdapter that is looked up here when the converter is built. Each method first asks
 * PatchProxy.isSupport and, when that answers yes, returns PatchProxy.accessDispatch's result
 * without running its own body.
 */
package com.meituan.banma.base.net.engine.convert;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 特定的请求body和响应body的转换器
 */
public class GsonConverterFactory extends Converter.Factory {
    /**
     * Static and shared by every method here; each PatchProxy check reads it before the method
     * body can run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Gson gson;

    /**
     * Same result as calling the constructor, unless PatchProxy takes over the call.
     */
    public static GsonConverterFactory create(Gson gson) {
        if (PatchProxy.isSupport(new Object[]{gson}, null, changeQuickRedirect, 8751762)) {
            return (GsonConverterFactory) PatchProxy.accessDispatch(new Object[]{gson}, null, changeQuickRedirect, 8751762);
        } else {
            return new GsonConverterFactory(gson);
        }
    }

    public GsonConverterFactory(@NonNull Gson gson) {
        if (PatchProxy.isSupport(new Object[]{gson}, this, changeQuickRedirect, 6086658)) {
            PatchProxy.accessDispatch(new Object[]{gson}, this, changeQuickRedirect, 6086658);
            return;
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, 11896555)) {
            return (Converter<ResponseBody, ?>)
                    PatchProxy.accessDispatch(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, 11896555);
        } else {
            return new GsonResponseBodyConverter<>(gson, type);
        }
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, 1407570)) {
            return (Converter<?, RequestBody>)
                    PatchProxy.accessDispatch(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, 1407570);
        } else {
            // The adapter is fixed now for the declared parameter type, so every value this
            // converter later writes goes through that one adapter.
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new GsonRequestBodyConverter<>(gson, adapter);
        }
    }
}
