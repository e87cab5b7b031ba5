// Stand-in for the Candy request-signing SDK (com.meituan.android.common.candy), written from the app's calls.
package com.meituan.android.common.candy;

import android.content.Context;

import java.net.URI;
import java.util.Map;

/** Signs requests for the server's anti-abuse check. The stand-in adds no signature: the uri comes back as it was. */
public class CandyUtils {
    public static URI candyProcessorGet(Context context, URI uri, String userAgent, String contentType, Map<String, String> candyParams) {
        return uri;
    }

    public static URI candyProcessorPost(Context context, URI uri, byte[] body, String userAgent, String contentType, Map<String, String> candyParams, Map<String, String> headers) {
        return uri;
    }

    public static URI candyProcessorOther(Context context, URI uri, byte[] body, String userAgent, String contentType, Map<String, String> candyParams, String method, Map<String, String> headers) {
        return uri;
    }
}
