// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One service-interface method, read once from its annotations. */
final class ServiceMethod {
    static final Converter<ResponseBody, ResponseBody> IDENTITY = new Converter<ResponseBody, ResponseBody>() {
        @Override
        public ResponseBody convert(ResponseBody value) {
            return value;
        }
    };

    private final Retrofit retrofit;
    private final Method method;
    private String httpMethod;
    private String relativeUrl = "";
    private final boolean formEncoded;
    private final boolean multipart;
    private final Annotation[] parameterAnnotations;
    private final CallAdapter<Object, Object> callAdapter;
    private final Converter<ResponseBody, ?> responseConverter;

    @SuppressWarnings("unchecked")
    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        this.method = method;
        Annotation[] annotations = method.getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof GET) {
                setHttpMethod("GET", ((GET) annotation).value());
            } else if (annotation instanceof POST) {
                setHttpMethod("POST", ((POST) annotation).value());
            } else if (annotation instanceof PUT) {
                setHttpMethod("PUT", ((PUT) annotation).value());
            } else if (annotation instanceof DELETE) {
                setHttpMethod("DELETE", ((DELETE) annotation).value());
            }
        }
        if (httpMethod == null) {
            throw error("HTTP method annotation is required (e.g., @GET, @POST, etc.).");
        }
        formEncoded = method.isAnnotationPresent(FormUrlEncoded.class);
        multipart = method.isAnnotationPresent(Multipart.class);

        Annotation[][] all = method.getParameterAnnotations();
        parameterAnnotations = new Annotation[all.length];
        for (int i = 0; i < all.length; i++) {
            for (Annotation annotation : all[i]) {
                // Only these seven parameter annotations are recognised. Retrofit also accepts
                // others, such as @Query, @Header or @Body, but here any of those leaves the slot
                // null, so the constructor throws.
                if (annotation instanceof Url || annotation instanceof Path || annotation instanceof Field
                        || annotation instanceof FieldMap || annotation instanceof QueryMap
                        || annotation instanceof HeaderMap || annotation instanceof Part) {
                    parameterAnnotations[i] = annotation;
                }
            }
            if (parameterAnnotations[i] == null) {
                throw error("No Retrofit annotation found. (parameter #" + (i + 1) + ")");
            }
        }

        callAdapter = (CallAdapter<Object, Object>) findCallAdapter(method.getGenericReturnType(), annotations);
        Type responseType = callAdapter.responseType();
        responseConverter = responseType == ResponseBody.class ? IDENTITY : findResponseConverter(responseType, annotations);
    }

    private void setHttpMethod(String httpMethod, String value) {
        if (this.httpMethod != null) {
            throw error("Only one HTTP method is allowed. Found: " + this.httpMethod + " and " + httpMethod + ".");
        }
        this.httpMethod = httpMethod;
        this.relativeUrl = value;
    }

    private CallAdapter<?, ?> findCallAdapter(Type returnType, Annotation[] annotations) {
        // A Call<T> return type is served here before any registered adapter factory is asked,
        // whereas Retrofit consults the added factories first and falls back to its built-in Call
        // adapter.
        if (returnType instanceof ParameterizedType && ((ParameterizedType) returnType).getRawType() == Call.class) {
            final Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            return new CallAdapter<Object, Call<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public Call<Object> adapt(Call<Object> call) {
                    return call;
                }
            };
        }
        for (CallAdapter.Factory factory : retrofit.callAdapterFactories) {
            CallAdapter<?, ?> adapter = factory.get(returnType, annotations, retrofit);
            if (adapter != null) {
                return adapter;
            }
        }
        throw error("Could not locate call adapter for " + returnType + ".");
    }

    private Converter<ResponseBody, ?> findResponseConverter(Type type, Annotation[] annotations) {
        for (Converter.Factory factory : retrofit.converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, retrofit);
            if (converter != null) {
                return converter;
            }
        }
        throw error("Could not locate ResponseBody converter for " + type + ".");
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + "\n    for method "
                + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }

    Object invoke(final Object[] args) {
        ServiceCall<Object> call = new ServiceCall<>(retrofit, new ServiceCall.RequestFactory() {
            @Override
            public Request create() {
                return toRequest(args);
            }
        }, responseConverter);
        return callAdapter.adapt(call);
    }

    /** Builds the request from the argument values; runs when the call runs. */
    Request toRequest(Object[] args) {
        String url = relativeUrl;
        List<String[]> queries = new ArrayList<>();
        Request.Builder builder = new Request.Builder().method(httpMethod);
        FormBody.Builder form = formEncoded ? new FormBody.Builder() : null;
        MultipartBody.Builder parts = multipart ? new MultipartBody.Builder().setType(MultipartBody.FORM) : null;
        for (int i = 0; i < parameterAnnotations.length; i++) {
            Annotation annotation = parameterAnnotations[i];
            Object value = args[i];
            if (annotation instanceof Url) {
                // A null @Url argument becomes the text "null" here, and so does a null @Path
                // value on the next branch, whereas Retrofit throws IllegalArgumentException for
                // either.
                url = String.valueOf(value);
            } else if (annotation instanceof Path) {
                url = url.replace("{" + ((Path) annotation).value() + "}", FormBody.encode(String.valueOf(value)).replace("+", "%20"));
            } else if (value == null) {
                // A null @FieldMap, @QueryMap or @HeaderMap argument, and null values inside those
                // maps, are skipped silently here, while Retrofit throws for each; null @Field and
                // @Part values are skipped in both.
                continue;
            } else if (annotation instanceof Field) {
                form.add(((Field) annotation).value(), String.valueOf(value));
            } else if (annotation instanceof FieldMap) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (entry.getValue() != null) {
                        form.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
            } else if (annotation instanceof QueryMap) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (entry.getValue() != null) {
                        queries.add(new String[]{String.valueOf(entry.getKey()), String.valueOf(entry.getValue())});
                    }
                }
            } else if (annotation instanceof HeaderMap) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (entry.getValue() != null) {
                        builder.addHeader(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
            } else if (annotation instanceof Part) {
                if (value instanceof MultipartBody.Part) {
                    parts.addPart((MultipartBody.Part) value);
                } else {
                    List<Header> headers = new ArrayList<>();
                    headers.add(new Header("Content-Disposition", "form-data; name=\"" + ((Part) annotation).value() + "\""));
                    parts.addPart(new MultipartBody.Part(new Headers(headers), (RequestBody) value));
                }
            }
        }
        okhttp3.HttpUrl base = retrofit.baseUrl == null ? null : okhttp3.HttpUrl.parse(retrofit.baseUrl);
        okhttp3.HttpUrl resolved = base != null ? base.resolve(url) : okhttp3.HttpUrl.parse(url);
        if (resolved == null) {
            throw new IllegalArgumentException("Malformed URL. Base: " + retrofit.baseUrl + ", Relative: " + url);
        }
        if (!queries.isEmpty()) {
            okhttp3.HttpUrl.Builder urlBuilder = resolved.newBuilder();
            for (String[] query : queries) {
                urlBuilder.addQueryParameter(query[0], query[1]);
            }
            resolved = urlBuilder.build();
        }
        builder.url(resolved.toString());
        // With both @FormUrlEncoded and @Multipart present, the form body wins and the parts are
        // dropped; Retrofit rejects such a method with an error.
        if (form != null) {
            builder.body(form.build());
        } else if (parts != null) {
            builder.body(parts.build());
        }
        return builder.build();
    }
}
