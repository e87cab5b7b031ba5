/*
 * Tags each request with a command string built from its URL's host and path, sends it on, then
 * derives a new status code from the response body. updateResponseWithBizCode decodes the body
 * with the charset named in Content-Type (UTF-8 by default), parses it as JSON and takes the
 * top-level "code" value. A 2xx reply with no body gets -5, and a 2xx reply whose body is not an
 * object with a primitive code gets -7. A non-2xx transport status is kept unless the body carries
 * a code.
 */
package com.meituan.banma.matrix.base.net.interceptor.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.e;
import com.google.gson.JsonElement;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.utils.UrlUtils;

import java.nio.charset.Charset;

import okhttp3.MediaType;

/**
 * biz层code处理拦截器
 */
public class BizCodeInterceptor implements e {

    @Override
    public Response a(a chain) {
        Request request = chain.a();
        String url = request.url();
        //添加cat日志端命令
        request = request.newBuilder().catCommand(UrlUtils.getHostAndPath(url)).build();
        Response response = chain.a(request);
        response = updateResponseWithBizCode(response);
        return response;
    }

    private Response updateResponseWithBizCode(Response response) {
        int tunnelCode = response.statusCode();
        // Any status outside 200..299 counts as a transport failure, e.g. 304 / 100 is 3 and
        // fails, while 204 / 100 is 2 and does not.
        boolean failByTunnel = tunnelCode / 100 != 2;
        int statusCode = tunnelCode;

        byte[] dataBytes = response.result();
        if (dataBytes == null || dataBytes.length == 0) {
            if (failByTunnel) {
                statusCode = tunnelCode;
            } else {
                // 无响应数据
                statusCode = -5;
            }
        } else {

            String contentType = response.headers().get("Content-Type");
            MediaType mediaType = null;
            boolean castSuccess = false;
            if (!TextUtils.isEmpty(contentType)) {
                mediaType = MediaType.parse(contentType);
            }
            Charset charset = Charset.forName("UTF-8");
            // A Content-Type without a charset parameter falls back to UTF-8 through the default
            // argument, and an unparsable header leaves mediaType null with the same result.
            Charset decodeCharset = mediaType == null ? charset : mediaType.charset(charset);
            String dataStr = new String(dataBytes, decodeCharset);
            JsonElement json = JsonUtils.parseJson(dataStr);

            if (json != null && json.isJsonObject()) {
                // Only a top-level "code" is read; a JSON array or bare value counts as having no
                // code.
                JsonElement jsonElement = json.getAsJsonObject().get("code");
                if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                    // A body code replaces the transport code even when the transport failed, e.g.
                    // a 500 reply whose body holds {"code":0} ends with 0.
                    statusCode = jsonElement.getAsInt();
                    castSuccess = true;
                }
            }
            if (!failByTunnel && !castSuccess) {
                // 响应不是带code的json
                statusCode = -7;
            }
        }

        // The derived code is passed to the builder and the rebuilt response is returned in place
        // of the one from the chain.
        response = response.newBuilder().a(statusCode).a();
        return response;
    }
}
