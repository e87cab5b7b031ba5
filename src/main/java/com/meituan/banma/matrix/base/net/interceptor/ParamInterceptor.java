/*
 * Merges common parameters from a provider into each request, choosing where they go by HTTP
 * method. intercept fetches the parameters using the request URL as the tag and passes a non-empty
 * map to addParams. addParams routes GET requests to the URL query and all other methods to the
 * body. Empty and form bodies are rebuilt as a FormBody, and multipart bodies are rebuilt part by
 * part. In both cases a name already in the body wins over the common parameter. Any other body
 * type leaves the request unchanged.
 */
package com.meituan.banma.matrix.base.net.interceptor;

import android.text.TextUtils;

import com.meituan.banma.matrix.utils.CollectionUtils;
import com.meituan.banma.matrix.utils.ReflectUtils;
import com.meituan.banma.matrix.utils.UrlUtils;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Make common param work for Get and Form Request
 * <p>
 * For Get request, the common param is add to query string of Url
 * For Form request, the common param is add to body
 * For Multipart request, the common param is added as form data part
 */
public class ParamInterceptor implements Interceptor {

    public interface ParamsProvider {
        Map<String, String> getParams(String tag);
    }

    public ParamsProvider paramsProvider;

    public ParamInterceptor(ParamsProvider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Providers receive the full request URL, so they can vary the parameters per endpoint.
        Map<String, String> params = paramsProvider.getParams(request.url());//url is pass as tag to get params
        CollectionUtils.removeNullValues(params);
        if (params != null && !params.isEmpty()) {
            return chain.proceed(addParams(request, params));
        } else {
            return chain.proceed(request);
        }
    }

    public Request addParams(Request request, Map<String, String> params) {
        // The comparison is case-sensitive and exact, so HEAD, POST and every other method take
        // the body path.
        if ("GET".equals(request.method())) {
            return addParamsToUrl(request, params);
        } else {
            return addParamsToBody(request, params);
        }
    }

    private Request addParamsToUrl(Request request, Map<String, String> params) {
        // Query appending is delegated to UrlUtils; this method only swaps the URL on a rebuilt
        // request.
        String url = UrlUtils.appendQueryParams(request.url(), params);
        return request.newBuilder().url(url).build();
    }

    /**
     * Add params to FormBody, MultipartBody
     */
    private Request addParamsToBody(Request request, Map<String, String> params) {
        // A missing or zero-length body is handled like a form. A bodiless POST therefore ends up
        // with a form body that holds only the common params.
        if (request.body() == null || request.body().contentLength() == 0
                || request.body() instanceof FormBody) {

            // existKeys collects the names already present, so the merge loop below can skip them.
            List<String> existKeys = new ArrayList();
            FormBody.Builder builder = new FormBody.Builder();
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                // Existing fields are copied first, in their order and with their values. For
                // example, form a=1 with common params a=9 and b=2 becomes a=1 and b=2.
                for (int i = 0; i < body.size(); i++) {
                    builder.add(body.name(i), body.value(i));
                    existKeys.add(body.name(i));
                }
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (existKeys.contains(entry.getKey())) {
                    //overwrite common params not supported for FormBody
                    continue;
                }
                builder.add(entry.getKey(), entry.getValue());
            }
            return request.newBuilder().body(builder.build()).build();
        } else if (request.body() instanceof MultipartBody) {
            List<String> existKeys = new ArrayList();
            // The rebuilt body is always of type FORM, whatever type the original multipart body
            // had.
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            MultipartBody multipartBody = (MultipartBody) request.body();
            // The parts list is read reflectively from a field named parts. If that value is not a
            // List, the request is returned without any common params.
            Object parts = ReflectUtils.getFieldValue(multipartBody, "parts");
            if (!(parts instanceof List)) {
                return request;
            }
            List list = (List) parts;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof MultipartBody.Part) {
                    MultipartBody.Part part = (MultipartBody.Part) list.get(i);
                    // Every part is copied before its name is examined, so parts whose name cannot
                    // be read are still kept.
                    builder.addPart(part);
                    Headers headers = (Headers) ReflectUtils.getFieldValue(part, "headers");
                    if (null != headers &&
                            headers.get("Content-Disposition") != null &&
                            headers.get("Content-Disposition").contains(" name=")) {
                        // For Content-Disposition form-data; name="file"; filename="a.png",
                        // splitting on "; " gives three pieces. name="file" splits on = into name
                        // and "file", and file is recorded after the quotes are stripped. The
                        // filename piece never matches because its key is filename.
                        String[] array = TextUtils.split(headers.get("Content-Disposition"), "; ");
                        if (array == null || array.length == 0) {
                            continue;
                        }
                        for (int j = 0; j < array.length; j++) {
                            // Only pieces that split into exactly two tokens qualify, and the loop
                            // stops at the first name found.
                            String[] tmp = TextUtils.split(array[j], "=");
                            if (tmp != null && tmp.length == 2 && TextUtils.equals(tmp[0], "name")
                                    && !TextUtils.isEmpty(tmp[1])) {
                                existKeys.add(tmp[1].replace("\"", ""));
                                break;
                            }
                        }
                    }
                }
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (existKeys.contains(entry.getKey())) {
                    //overwrite common params not supported for MultipartBody
                    continue;
                }
                // Each common param becomes a text/plain UTF-8 form-data part with no filename.
                RequestBody requestBody = RequestBodyBuilder.build(entry.getValue().getBytes(Charset.forName("UTF-8")),
                        "text/plain; charset=utf-8");
                builder.addPart(MultipartBody.Part.createFormData(entry.getKey(), null, requestBody));
            }
            MultipartBody multipartBodyNew = builder.build();
            Request requestNew = request.newBuilder().body(multipartBodyNew).build();
            return requestNew;
        } else {
            // Bodies that are neither empty, form nor multipart, such as JSON, pass through
            // without the common params.
            return request;
        }
    }
}
