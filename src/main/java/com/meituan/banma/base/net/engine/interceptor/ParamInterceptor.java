/*
 * Adds common parameters to outgoing requests; a ParamProvider supplies them per request, keyed by
 * the request URL. intercept asks the provider, normalises the map and, if anything remains, hands
 * it to applyParams. applyParams sends GET requests to the query string via UrlUtils.appendParams
 * and all other requests to addParamsToBody. The body path rebuilds form and multipart bodies so
 * that a parameter already in the request wins over a common one with the same name; any other
 * body type is sent on unchanged. Each change builds a new Request and leaves the original
 * untouched.
 */
package com.meituan.banma.base.net.engine.interceptor;

import android.text.TextUtils;

import com.meituan.banma.base.net.utils.MapUtils;
import com.meituan.banma.base.net.utils.ReflectUtils;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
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
 * 参数拦截器
 * 自动为所有请求添加公共参数
 */
public class ParamInterceptor implements Interceptor {
    
    /**
     * Static and shared by all instances; it is passed to each PatchProxy guard below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * 参数提供者接口
     */
    public interface ParamProvider {
        /**
         * 获取公共参数
         * 
         * @param url 请求的 URL
         * @return Map<String, String> 包含所有需要添加的参数
         */
        Map<String, String> getParams(String url);
    }
    
    /**
     * Public and not final, so it can be replaced after construction; intercept calls it on every
     * request without a null check.
     */
    public ParamProvider paramProvider;
    
    /**
     * 构造函数
     * 
     * @param paramProvider 参数提供者
     */
    public ParamInterceptor(ParamProvider paramProvider) {
        if (PatchProxy.isSupport(new Object[]{paramProvider}, this, changeQuickRedirect, 1470762)) {
            PatchProxy.accessDispatch(new Object[]{paramProvider}, this, changeQuickRedirect, 1470762);
            return;
        }
        this.paramProvider = paramProvider;
    }
    
    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 1719537)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 1719537);
        }
        Request originalRequest = chain.request();
        
        // 直接从 provider 获取参数，provider 内部会判断是否需要添加参数
        Map<String, String> commonParams = paramProvider.getParams(originalRequest.url());
        // normalize runs before the null and empty check, so the check sees the map as normalize
        // left it.
        MapUtils.normalize(commonParams);
        
        // 如果 provider 返回空参数，说明不需要添加参数，直接继续
        if (commonParams == null || commonParams.isEmpty()) {
            return chain.proceed(originalRequest);
        }
        
        // 克隆请求并添加参数
        Request modifiedRequest = applyParams(originalRequest, commonParams);
        
        return chain.proceed(modifiedRequest);
    }
    
    /**
     * 将公共参数应用到请求中
     * 
     * 对于 GET 请求：将参数添加到 URL 查询字符串
     * 对于其他请求：
     *   - 如果 body 为空或是 FormBody，添加到表单参数
     *   - 如果 body 是 MultipartBody，添加为表单 Part
     *   - 其他情况，不做修改
     * 
     * @param request 原始请求
     * @param commonParams 公共参数
     * @return 修改后的请求
     */
    public Request applyParams(Request request, Map<String, String> commonParams) {
        if (PatchProxy.isSupport(new Object[]{request, commonParams}, this, changeQuickRedirect, 12813368)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request, commonParams}, this, changeQuickRedirect, 12813368);
        }
        // The method name is compared case-sensitively, so only an exact "GET" takes the
        // query-string path. Other methods, such as DELETE or HEAD, go to the body path even when
        // they carry no body, and there they receive a new form body.
        String method = request.method();
        
        if ("GET".equals(method)) {
            // GET 请求：添加到 URL 查询字符串
            return addParamsToUrl(request, commonParams);
        } else {
            // POST/PUT 等请求：根据 body 类型处理
            return addParamsToBody(request, commonParams);
        }
    }
    
    /**
     * 将参数添加到 URL 查询字符串
     * 
     * @param request 原始请求
     * @param commonParams 公共参数
     * @return 修改后的请求
     */
    private Request addParamsToUrl(Request request, Map<String, String> commonParams) {
        if (PatchProxy.isSupport(new Object[]{request, commonParams}, this, changeQuickRedirect, 1639482)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request, commonParams}, this, changeQuickRedirect, 1639482);
        }
        // Unlike the body paths, this method does not check for existing query keys; any clash
        // with the URL's own parameters is left to UrlUtils.appendParams.
        String newUrl = UrlUtils.appendParams(request.url(), commonParams);
        return request.newBuilder().url(newUrl).build();
    }
    
    /**
     * 将参数添加到请求 body
     * 如果有参数重复，使用业务参数（原始参数）
     * 
     * @param request 原始请求
     * @param commonParams 公共参数
     * @return 修改后的请求
     */
    private Request addParamsToBody(Request request, Map<String, String> commonParams) {
        if (PatchProxy.isSupport(new Object[]{request, commonParams}, this, changeQuickRedirect, 14041408)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request, commonParams}, this, changeQuickRedirect, 14041408);
        }
        RequestBody body = request.body();
        // Three cases share the form path: no body, a body reporting zero length, or an existing
        // form. A zero-length body of any other type is therefore replaced by a form body that
        // holds only the common parameters.
        if (body == null || body.contentLength() == 0 || body instanceof FormBody) {

            // 原始请求中已有的参数优先，不被公共参数覆盖
            List<String> repeatKeys = new ArrayList<>();

            FormBody.Builder formBuilder = new FormBody.Builder();
            // 将请求body也就是原始请求的参数也放入进去
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                // Original fields are copied first and in order, so they lead the new body.
                // Example: form a=1 with common {a=9, b=2} yields a=1 then b=2, with the common a
                // dropped.
                for (int i = 0; i < formBody.size(); i++) {
                    formBuilder.add(formBody.name(i), formBody.value(i));
                    repeatKeys.add(formBody.name(i));
                }
            }

            // 手动的将公共参数也加入
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                if (repeatKeys.contains(entry.getKey())) {
                    continue;
                }
                formBuilder.add(entry.getKey(), entry.getValue());
            }


            return request.newBuilder()
                    .body(formBuilder.build()).build();
        } else if (request.body() instanceof MultipartBody) {

            MultipartBody multipartBody = (MultipartBody)request.body();

            List<String> repeatKeys = new ArrayList<>();

            // The rebuilt body is always typed as form data, whatever type the original multipart
            // body had.
            MultipartBody.Builder bodyBuilder =  new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The parts are read from the body's private "parts" field by reflection. If that
            // yields anything other than a List, this branch falls through and the original
            // request is returned without the common parameters.
            Object partsObj = ReflectUtils.getFieldValue(multipartBody, "parts");
            if (partsObj instanceof List) {
                List parts = (List)partsObj;
                // 循环将所有的Part复制进去一份
                for (int i=0;i<parts.size();i++) {
                    if (parts.get(i) instanceof MultipartBody.Part) {
                        MultipartBody.Part part = (MultipartBody.Part)parts.get(i);
                        bodyBuilder.addPart(part);
                        Headers headers = (Headers)ReflectUtils.getFieldValue(part, "headers");
                        if (headers != null) {
                            // The part's name is taken from Content-Disposition. The header is
                            // split on "; ", and the first segment that splits on "=" into exactly
                            // two pieces, with key name and a non-empty value, supplies the name
                            // with quotes removed. Example: form-data; name="file";
                            // filename="a.jpg" gives file. A value that itself contains "=" is
                            // skipped.
                            if (headers.get("Content-Disposition") != null && headers.get("Content-Disposition").contains(" name=")) {
                                String[] contentDispositions = TextUtils.split(headers.get("Content-Disposition"), "; ");
                                if (contentDispositions!=null && contentDispositions.length != 0) {
                                    for (int j=0;j<contentDispositions.length;j++) {
                                        String[] values = TextUtils.split(contentDispositions[j], "=");
                                        if (values != null && values.length == 2 && TextUtils.equals(values[0], "name") && !TextUtils.isEmpty(values[1])) {
                                            repeatKeys.add(values[1].replace("\"", ""));
                                            // Only the first name segment counts for each part.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // 手动的将公共参数也加入
                for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                    // Only names read from part headers block a common parameter; a part whose
                    // headers yield no name blocks none.
                    if (repeatKeys.contains(entry.getKey())) {
                        continue;
                    }

                    // Each remaining common value becomes a UTF-8 text/plain part with no filename
                    // and is added after all copied parts.
                    com.sankuai.meituan.retrofit2.RequestBody fileBody = RequestBodyBuilder.build(entry.getValue().getBytes(Charset.forName("UTF-8")), "text/plain; charset=utf-8");
                    bodyBuilder.addPart(MultipartBody.Part.createFormData(entry.getKey(), null, fileBody));
                }
                return request.newBuilder()
                        .body(bodyBuilder.build()).build();
            }
        }

        // 其他类型的 body 不做处理，直接返回原请求
        return request;
    }
}
