// Stand-in for the Titans/KNB web container: the host app's adapter of the container's JS APIs.
// The container calls these methods for the APIs it delegates to the host; each answers through
// the call's callback (a BaseJsHandler).
package com.dianping.titansadapter;

import com.dianping.titans.js.c;

import org.json.JSONObject;

public abstract class a {
    public abstract void a(com.dianping.titansmodel.apimodel.f param, c<com.dianping.titansmodel.f> callback);

    public abstract void a(c<com.dianping.titansmodel.e> callback);

    public abstract void a(com.dianping.titansmodel.apimodel.g param, c<Object> callback);

    public abstract void a(com.dianping.titansmodel.apimodel.e param, c<Object> callback);

    public abstract void a(com.dianping.titansmodel.apimodel.a param, c<Object> callback);

    /** The device fingerprint. */
    public abstract void a(com.dianping.titansmodel.apimodel.c param, c<com.dianping.titansmodel.c> callback);

    public abstract void b(c<Object> callback);

    /** The signed-in user's info. */
    public abstract void c(c<com.dianping.titansmodel.g> callback);

    public abstract void d(c<com.dianping.titansmodel.e> callback);

    public abstract void a(JSONObject params, c<Object> callback);
}
