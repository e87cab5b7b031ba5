/*
 * Reports every call that returns a response to CatMonitor, with a code derived from the HTTP
 * status and from the code field of the JSON body, plus sizes and elapsed time. It reads the whole
 * body into memory to inspect it, then rebuilds the response around those bytes before returning
 * it. Exceptions from the chain are not caught here. The config is checked per request, and when
 * isCatEnable is false the response is passed through unread.
 */
package com.meituan.banma.monitor.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.banma.monitor.data.MonitorSceneConfigModel;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;

public class CatOkInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        boolean hasCode;
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 7567383)) {
            return (Response) PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 7567383);
        }
        Request request = chain.request();
        if (!MonitorSceneConfigModel.getInstance().getClientConfig().isCatEnable()) {
            return chain.proceed(request);
        }
        long startTime = System.currentTimeMillis();
        int reqSize = request.body() == null ? 0 : (int) request.body().contentLength();
        String url = request.urlString();
        Response response = chain.proceed(request);
        int errCode = response.code();
        // Any status outside 200 to 299 counts as a network error. For example, 404 / 100 is 4, so
        // isNetError is true.
        boolean isNetError = errCode / 100 != 2;
        byte[] resData = null;
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            // bytes() reads the body to the end and closes it, which is why a copy is rebuilt
            // before returning.
            resData = responseBody.bytes();
        } else if (!isNetError) {
            errCode = NetError.CODE_RESPONSE_BODY_NULL;
        }
        String respStr = null;
        if (resData != null) {
            // UTF-8 is used unless the Content-Type names a charset.
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            respStr = new String(resData, charset);
        }
        JsonElement json = null;
        try {
            // Empty or missing text skips parsing and leaves json null. Parse failures are only
            // logged, and the outcome is decided below.
            if (!TextUtils.isEmpty(respStr)) {
                json = new JsonParser().parse(respStr);
            }
        } catch (Exception e) {
            LogUtils2.logText("CatOkInterceptor", Log.getStackTraceString(e));
        }
        JsonObject jsonObject = null;
        // On a 2xx response, JSON that is not an object, such as an array or a bare number, counts
        // as a parse failure.
        if (json == null || !json.isJsonObject()) {
            // The body-null code wins over the parse-fail code.
            if (!isNetError && NetError.CODE_RESPONSE_BODY_NULL != errCode) {
                errCode = NetError.CODE_JSON_PARSE_FAIL;
            }
        } else {
            jsonObject = json.getAsJsonObject();
        }
        // With no object or no "code" key, the status-based code stands unless the 2xx rule below
        // replaces it.
        if (jsonObject == null || !jsonObject.has("code")) {
            hasCode = false;
        } else {
            JsonElement codeElement = jsonObject.get("code");
            if (codeElement.isJsonPrimitive()) {
                // A primitive "code" field in the body that reads as an int overrides the HTTP
                // status, even on non-2xx responses. It is normalized first, so body code 0 is
                // reported as 200 and code 5 as 1005.
                try {
                    errCode = NetCodeMapper.normalizeCode(codeElement.getAsInt());
                    hasCode = true;
                } catch (NumberFormatException e) {
                    hasCode = false;
                }
            } else {
                hasCode = false;
            }
        }
        // A 2xx response whose body gives no usable code also ends as CODE_JSON_PARSE_FAIL. For
        // example, status 200 with body {"data":1} reports -7, while status 500 with the same body
        // reports 500.
        if (!hasCode && !isNetError && NetError.CODE_RESPONSE_BODY_NULL != errCode) {
            errCode = NetError.CODE_JSON_PARSE_FAIL;
        }
        // Response size is the number of bytes read, or 0 with no body. The elapsed time includes
        // reading the body.
        com.meituan.banma.monitor.net.cat.CatMonitor.getInstance().reportUrl(startTime, url, errCode, reqSize, resData == null ? 0 : resData.length, (int) (System.currentTimeMillis() - startTime));
        // the body has been read above, so pass on a fresh copy of it; a response with no body passes as it is
        if (responseBody == null) {
            return response;
        }
        // The copy keeps the original content type, so later readers decode it the same way.
        return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), resData)).build();
    }
}
