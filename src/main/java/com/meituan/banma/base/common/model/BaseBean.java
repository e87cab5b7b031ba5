/*
 * Base model whose toString renders the instance as JSON with Gson, so subclasses print their own
 * fields without overriding it. If serialization throws, the error text is logged under the
 * BaseBean tag and Object's own toString result is returned instead. The class is Serializable and
 * implements NoProguard.
 */
package com.meituan.banma.base.common.model;

import com.google.gson.Gson;
import com.meituan.banma.base.common.NoProguard;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class BaseBean implements NoProguard, Serializable {
    public static final String TAG = "BaseBean";
    public static ChangeQuickRedirect changeQuickRedirect;

    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2089357)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2089357);
        }
        return buildString();
    }

    private String buildString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13827147)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13827147);
        }
        try {
            // A new Gson is built on every call. Gson skips static and transient fields by
            // default, so changeQuickRedirect and TAG never appear in the JSON.
            return new Gson().toJson(this);
        } catch (Exception ex) {
            Logger2.error(TAG, "buildString error,msg:" + ex.getMessage());
            // super here is Object, which gives the class name and hash code, so this fallback
            // cannot call back into buildString.
            return super.toString();
        }
    }
}
