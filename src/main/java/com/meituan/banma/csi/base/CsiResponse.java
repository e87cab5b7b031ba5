/*
 * Builds the result objects sent back to the JS side and turns them into JSON with Gson.
 * positiveResponse and negativeResponse copy name and callbackId from the request through create.
 * positiveEventResponse takes only an action name and leaves callbackId null. toJson writes every
 * instance field; the static changeQuickRedirect is left out because Gson skips static fields.
 */
package com.meituan.banma.csi.base;

import com.google.gson.Gson;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * CSI 返回给 JS 的结果：code 0 为成功，否则为 CsiError 的 code/message；callbackId 原样带回。
 */
public class CsiResponse extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Any other code means failure; negativeResponse takes its code from the CsiError.
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * Gson writes this enum under its constant name, for example "callbackValue", so renaming a
     * constant changes the JSON.
     */
    public enum CallbackType {
        /**
         * 一次调用的结果
         */
        callbackValue,
        /**
         * Native 主动推送的事件
         */
        eventValue
    }

    /**
     * name and callbackId come from the request in create, or name is the action for events; data
     * holds the payload on success and error.body on failure.
     */
    public String name;
    public String callbackId;
    public CallbackType type;
    public int code;
    public String message;
    public Object data;

    public static CsiResponse positiveResponse(CsiRequest request, Object data, CallbackType type) {
        if (PatchProxy.isSupport(new Object[]{request, data, type}, null, changeQuickRedirect, 7180341)) {
            return (CsiResponse) PatchProxy.accessDispatch(new Object[]{request, data, type}, null, changeQuickRedirect, 7180341);
        }
        CsiResponse response = create(request, type);
        response.code = CODE_SUCCESS;
        response.message = "success";
        response.data = data;
        return response;
    }

    public static CsiResponse negativeResponse(CsiRequest request, CsiError error, CallbackType type) {
        if (PatchProxy.isSupport(new Object[]{request, error, type}, null, changeQuickRedirect, 9923804)) {
            return (CsiResponse) PatchProxy.accessDispatch(new Object[]{request, error, type}, null, changeQuickRedirect, 9923804);
        }
        CsiResponse response = create(request, type);
        // A null error is reported as CsiErrorCode.UNKNOWN_ERROR rather than throwing, so the
        // response still carries a code and message.
        if (error == null) {
            error = CsiErrorCode.UNKNOWN_ERROR;
        }
        response.code = error.code;
        response.message = error.message;
        response.data = error.body;
        return response;
    }

    /**
     * Events answer no request, so callbackId stays null and type is fixed to eventValue.
     */
    public static CsiResponse positiveEventResponse(String action, Object data) {
        if (PatchProxy.isSupport(new Object[]{action, data}, null, changeQuickRedirect, 2604718)) {
            return (CsiResponse) PatchProxy.accessDispatch(new Object[]{action, data}, null, changeQuickRedirect, 2604718);
        }
        CsiResponse response = new CsiResponse();
        response.name = action;
        response.type = CallbackType.eventValue;
        response.code = CODE_SUCCESS;
        response.message = "success";
        response.data = data;
        return response;
    }

    private static CsiResponse create(CsiRequest request, CallbackType type) {
        CsiResponse response = new CsiResponse();
        // A null request is tolerated: name and callbackId stay null and only type is set.
        if (request != null) {
            response.name = request.name;
            response.callbackId = request.callbackId;
        }
        response.type = type;
        return response;
    }

    public String toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12284457)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12284457);
        }
        // A new Gson is used on each call; data is declared as Object, so Gson serializes it by
        // its runtime type and writes the passed object out in full.
        return new Gson().toJson(this);
    }
}
