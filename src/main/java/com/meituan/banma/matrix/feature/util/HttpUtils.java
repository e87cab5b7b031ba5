package com.meituan.banma.matrix.feature.util;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls of the file uploader (run on its upload executor).
 */
public class HttpUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Form POST; the response body, or null on a failed call or a non-2xx answer.
     */
    public static String post(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * PUTs the file to a signed URL; true on a 2xx answer.
     */
    public static boolean upload(String url, String filePath) {
        RequestBody body = RequestBody.create(MediaType.parse("application/zip"), new File(filePath));
        try (Response response = client.newCall(new Request.Builder().url(url).put(body).build()).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }
}
