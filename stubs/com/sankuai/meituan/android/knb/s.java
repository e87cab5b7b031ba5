// Stand-in for the KNB web container SDK: its start-up with the host's whitelist, switch, JS API
// adapter, version, app id and config, and the dispatch of the JS APIs the container hands to the
// host adapter (getUserInfo, getFingerprint), whose handler the bridge's JsHandlerFactory asks for. A
// page outside the whitelist, or a switched-off container, gets an error.
package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.net.Uri;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import java.util.Map;
import java.util.Set;

public class s {
    /** The host's values the container reads. */
    public interface a {
        String a();

        String b();

        String c();

        String d();

        String e();

        String f();

        String g();

        String h();

        String i();

        Map<String, String> j();

        String k();

        String l();

        String m();

        boolean n();

        String o();
    }

    /** Switch: true turns the container's bridge off. */
    public interface c {
        boolean a();
    }

    /** URL whitelist: a() hosts, b() URL prefixes, c() schemes. */
    public interface d {
        Set<String> a();

        Set<String> b();

        Set<String> c();
    }

    public static Context context;
    public static d whitelist;
    public static c disabled;
    public static com.dianping.titansadapter.a adapter;
    public static String version;
    public static int appId;
    public static a config;

    public static void a(Context ctx, d urlWhitelist, c disabledFlag, com.dianping.titansadapter.a jsAdapter,
                         String knbVersion, int app, a configProvider) {
        context = ctx.getApplicationContext();
        whitelist = urlWhitelist;
        disabled = disabledFlag;
        adapter = jsAdapter;
        version = knbVersion;
        appId = app;
        config = configProvider;
    }

    /** True when the URL's scheme is allowed and its host or the URL itself is listed. */
    public static boolean isAllowed(String url) {
        if (whitelist == null || url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || !whitelist.c().contains(uri.getScheme())) {
            return false;
        }
        for (String prefix : whitelist.b()) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        String host = uri.getHost();
        if (host != null) {
            for (String allowed : whitelist.a()) {
                if (host.equals(allowed) || host.endsWith("." + allowed)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The container's handler of a host-adapted JS API (getUserInfo, getFingerprint) for the bridge, or null
     * for any other method.
     */
    public static BaseJsHandler handler(String method) {
        return "getUserInfo".equals(method) || "getFingerprint".equals(method) ? new AdapterJsHandler() : null;
    }

    static class AdapterJsHandler extends BaseJsHandler implements com.dianping.titans.js.c<Object> {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void exec() {
            String method = jsBean().b;
            if (adapter == null || (disabled != null && disabled.a())) {
                jsCallbackErrorMsg("ERR_KNB_DISABLED");
            } else if (jsHost() == null || !isAllowed(jsHost().getCurrentUrl())) {
                jsCallbackErrorMsg("ERR_NOT_ALLOWED");
            } else if ("getUserInfo".equals(method)) {
                adapter.c((com.dianping.titans.js.c) this);
            } else {
                adapter.a(new com.dianping.titansmodel.apimodel.c(), (com.dianping.titans.js.c) this);
            }
        }

        @Override
        public void successCallback(Object result) {
            jsCallback(new com.google.gson.Gson().toJson(result));
        }
    }
}
