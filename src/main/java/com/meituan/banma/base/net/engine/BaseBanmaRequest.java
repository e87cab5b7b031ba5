/*
 * Builds the description of an HTTP call. A concrete subclass supplies the path, body values and
 * response type. build() merges common and signed parameters, a fresh trace id and the subclass
 * hooks into the header, query and body maps, then wraps this builder in a LegacyNetRequest that
 * reads these public fields. Each method first asks PatchProxy whether its numeric id is
 * redirected, and if so the dispatched result replaces the method body.
 */
package com.meituan.banma.base.net.engine;

import com.meituan.banma.base.common.utils.UuidUtil;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtnetwork.request.Request;
import com.sankuai.meituan.mtnetwork.request.builder.RequestBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public abstract class BaseBanmaRequest<T extends BaseBanmaResponse> extends RequestBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Class<?> responseClass;
    public ResponseCallback callback;
    public String url;
    public String traceId;
    public Map<String, String> headers;
    public Map<String, String> queryParams;
    public Map<String, String> pathParams;
    public String httpMethod;


    /**
     * The request defaults to POST with empty mutable maps, so hooks and build() can put into them
     * without null checks; a redirected constructor returns early and leaves all of them null.
     */
    public BaseBanmaRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 343928)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 343928);
            return;
        }
        this.httpMethod = "POST";
        this.headers = new HashMap();
        this.queryParams = new HashMap();
        this.pathParams = new HashMap();
    }

    public boolean isEncrypted() {
        return false;
    }

    public String getPath() {
        return null;
    }

    public String getBaseUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9439941) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9439941) : BanmaNetManager.getHttpConfig().getApiUrl();
    }

    public void collectBodyParams(Map<String, Object> map) {
    }

    @Override
    public Request build() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6254481)) {
            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6254481);
        }
        // Common params go in before addQueryParams runs, so a subclass override sees them and can
        // replace them.
        BanmaNetManager.getHttpConfig().addCommonParams(this.queryParams);
        // Signing receives the path with a leading slash prepended to getPath().
        BanmaNetManager.getHttpConfig().addSignedParams(this.pathParams, "/" + getPath());
        // A new id is generated on every build call and overwrites the previous header value, so
        // building the same instance twice yields two different trace ids.
        this.traceId = UuidUtil.generateUuid();
        this.headers.put("M-TraceId", this.traceId);
        addHeaders(this.headers);
        addQueryParams(this.queryParams);
        addParams(this.pathParams);
        // The URL is assembled after the query hook so its additions are included; entries in
        // pathParams do not appear in the URL.
        this.url = UrlUtils.buildUrl(getBaseUrl(), getPath(), this.queryParams);
        // This may be null when the type argument cannot be resolved, and it is set just before
        // the request object is created.
        this.responseClass = resolveResponseClass();
        return new LegacyNetRequest(this);
    }

    public RequestBuilder setCallback(ResponseCallback responseCallback) {
        this.callback = responseCallback;
        return this;
    }

    public ResponseCallback getCallback() {
        return this.callback;
    }

    public boolean shouldRetry() {
        return true;
    }

    public void addHeaders(Map map) {
    }

    public void addQueryParams(Map<String, String> map) {
    }

    /**
     * Copies the values collected by collectBodyParams into the given map.
     */
    @Deprecated
    public void addParams(Map<String, String> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9455618)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9455618);
        } else {
            addBodyParams(map);
        }
    }

    private void addBodyParams(Map<String, String> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7463713)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7463713);
            return;
        }
        // Body values are gathered fresh from collectBodyParams on each call, and an empty result
        // leaves map untouched.
        Map<String, Object> bodyParams = new HashMap<>();
        collectBodyParams(bodyParams);
        if (bodyParams.size() <= 0) {
            return;
        }
        for (Object key : bodyParams.keySet()) {
            String keyName = key.toString();
            // String.valueOf turns each value into text, so Integer 5 becomes "5" and a null value
            // becomes "null"; an equal key overwrites an entry already in map.
            map.put(keyName, String.valueOf(bodyParams.get(keyName)));
        }
    }

    // Resolves T from the generic superclass of the concrete request.
    private Class<T> resolveResponseClass() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10723384)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10723384);
        }
        try {
            // Only the direct superclass is inspected: for A extends BaseBanmaRequest<R> this
            // yields R, but for a subclass of A the superclass is not parameterized, the cast
            // throws and null is returned; a type argument that is itself generic also fails the
            // Class cast below.
            Type[] actualTypeArguments = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
            if (actualTypeArguments != null && actualTypeArguments.length > 0) {
                return (Class<T>) actualTypeArguments[0];
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }
}
