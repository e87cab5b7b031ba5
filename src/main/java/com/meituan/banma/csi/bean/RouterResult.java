/*
 * Wraps a routing call's outcome as an int code, a raw JSON string and a data object. Callers read
 * the JSON as text with getDataJson or parse it into a typed object with getDataObject.
 */
package com.meituan.banma.csi.bean;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RouterResult extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int code;
    /**
     * Marked transient, so Java serialization skips it and writes only code and data.
     */
    public transient String dataJson;
    public Object data;

    public RouterResult(int code, String dataJson, Object data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), dataJson, data}, this, changeQuickRedirect, 2796927)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), dataJson, data}, this, changeQuickRedirect, 2796927);
            return;
        }
        this.code = code;
        this.dataJson = dataJson;
        this.data = data;
    }

    /**
     * Leaves code at 0 and both dataJson and data null.
     */
    public RouterResult() {
    }

    public int getCode() {
        return code;
    }

    public String getDataJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12912095)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12912095);
        }
        // Turns null or empty into "", so callers never get null here.
        return TextUtils.isEmpty(dataJson) ? "" : dataJson;
    }

    @Nullable
    public <T> T getDataObject(Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{clazz}, this, changeQuickRedirect, 13131723)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clazz}, this, changeQuickRedirect, 13131723);
        }
        // Parses dataJson, not the data field. A WrappedException from the parser becomes null, so
        // callers must handle a null return.
        try {
            return JsonUtils.fromJson(dataJson, clazz);
        } catch (WrappedException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5221724)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5221724);
        }
        // Prints code and dataJson only; the data object is left out.
        return "RouterResult{" +
                "code=" + code +
                ", dataJson='" + dataJson + '\'' +
                '}';
    }
}
