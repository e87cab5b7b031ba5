// Stand-in for the HTTP-DNS SDK (com.meituan.android.httpdns), written from the app's calls.
package com.meituan.android.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/** Resolves host names; the SDK asks its HTTP-DNS servers, the stand-in the system resolver. */
public class HttpDnsClient {

    public List<InetAddress> lookup(String host) throws UnknownHostException {
        return Dns.SYSTEM.lookup(host);
    }

    public static class Builder {
        public HttpDnsClient build(Context context) {
            return new HttpDnsClient();
        }
    }
}
