/*
 * Describes a network request built from React Native ReadableMaps, with the URL as its path. Each
 * override lets the base class fill its map first, then adds entries converted by MapConverter.
 * queryParams entries go into the body map, bodyParams into the headers and headerParams into the
 * query map. Retries are requested only when secure is true.
 */
package com.meituan.banma.mrn.component.network;

import com.facebook.react.bridge.ReadableMap;
import com.meituan.banma.base.net.engine.BaseBanmaRequest;
import com.meituan.banma.mrn.component.utils.MapConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class BmMrnRequest extends BaseBanmaRequest<BmMrnResponse> {
    /**
     * Each method asks PatchProxy.isSupport whether this field routes its constant to a patch; if
     * so, accessDispatch runs instead and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public ReadableMap headerParams;
    public ReadableMap bodyParams;
    public ReadableMap queryParams;
    public boolean secure;

    public BmMrnRequest(String url, ReadableMap headerParams, ReadableMap bodyParams, ReadableMap queryParams, boolean secure) {
        if (PatchProxy.isSupport(new Object[]{url, headerParams, bodyParams, queryParams, new Byte(secure ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 730260)) {
            PatchProxy.accessDispatch(new Object[]{url, headerParams, bodyParams, queryParams, new Byte(secure ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 730260);
            return;
        }
        this.url = url;
        this.headerParams = headerParams;
        this.bodyParams = bodyParams;
        this.queryParams = queryParams;
        this.secure = secure;
    }

    @Override
    public boolean shouldRetry() {
        return this.secure;
    }

    @Override
    public void collectBodyParams(Map<String, Object> bodyMap) {
        if (PatchProxy.isSupport(new Object[]{bodyMap}, this, changeQuickRedirect, 14514303)) {
            PatchProxy.accessDispatch(new Object[]{bodyMap}, this, changeQuickRedirect, 14514303);
            return;
        }
        // Base entries go in first, so a queryParams key overwrites the same key set by the base
        // request.
        super.collectBodyParams(bodyMap);
        if (this.queryParams != null) {
            bodyMap.putAll(MapConverter.toMap(this.queryParams));
        }
    }

    @Override
    public void addHeaders(Map headers) {
        if (PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, 6913142)) {
            PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, 6913142);
            return;
        }
        super.addHeaders(headers);
        if (this.bodyParams != null) {
            Map<String, Object> headerMap = MapConverter.toMap(this.bodyParams);
            for (String key : headerMap.keySet()) {
                // Each value is turned into text with String.valueOf, so a null value becomes
                // "null"; keys already set by the base class are overwritten.
                headers.put(key, String.valueOf(headerMap.get(key)));
            }
        }
    }

    @Override
    public String getPath() {
        return this.url;
    }

    @Override
    public void addQueryParams(Map<String, String> queryMap) {
        if (PatchProxy.isSupport(new Object[]{queryMap}, this, changeQuickRedirect, 10146075)) {
            PatchProxy.accessDispatch(new Object[]{queryMap}, this, changeQuickRedirect, 10146075);
            return;
        }
        super.addQueryParams(queryMap);
        if (this.headerParams != null) {
            Map<String, Object> headerMap = MapConverter.toMap(this.headerParams);
            for (String key : headerMap.keySet()) {
                // Same conversion as for headers: values become text and later keys replace
                // earlier ones.
                queryMap.put(key, String.valueOf(headerMap.get(key)));
            }
        }
    }
}
