package com.meituan.banma.matrix.base.net.convert;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Converter.Factory that create RequestBodyConverter and ResponseBodyConverter
 * Only for covnert request to JSON object and response to java object
 * If use for other type such as String, Binary, there may be have an exception.
 */
public class GsonConverterFactory extends Converter.Factory {

    /**
     * Static shortcut for the constructor. The Gson instance is shared by every converter this
     * factory creates.
     */
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    public Gson gson;

    public GsonConverterFactory(@NonNull Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                           Retrofit retrofit) {
        // The target type goes to the converter as is. It is only resolved by gson.fromJson when a
        // body is read.
        return new GsonResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
            Retrofit retrofit) {
        // The adapter is looked up once per request converter. A type Gson cannot handle fails
        // here, not at send time.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
