/*
 * Sends a form POST through a Retrofit client whose only interceptor is a StarshipInterceptor with
 * a pass-through handler. It runs against a MockWebServer and checks that the server gets the
 * path, query and encoded body unchanged.
 */
package com.sankuai.meituan.mapfoundation.starship;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Retrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StarshipInterceptorTest {
    @Test
    public void formPostPassesThroughAnUnchangingHandlerAsSent() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        // A handler that changes nothing hands the snapshot straight on.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(server.url("/").toString())
                .addInterceptor(new StarshipInterceptor(new StarshipHandler() {
                    @Override
                    public ResponseData handle(Chain chain) throws IOException {
                        return chain.proceed(chain.getRequestData());
                    }
                })).build();
        Request request = new Request.Builder().url(server.url("/poi/report?city=1").toString()).method("POST")
                .body(new FormBody.Builder().add("name", "a b&c").build()).build();
        // execute is synchronous, so the request has reached the server before takeRequest reads
        // it.
        assertEquals("ok", retrofit.newCall(request).execute().body().string());
        RecordedRequest sent = server.takeRequest();
        server.shutdown();
        // The query survives in the recorded path.
        assertEquals("/poi/report?city=1", sent.getPath());
        // Form encoding turns the space into "+" and "&" into "%26", so "a b&c" becomes "a+b%26c".
        assertEquals("name=a+b%26c", sent.getBody().readUtf8());
    }
}
