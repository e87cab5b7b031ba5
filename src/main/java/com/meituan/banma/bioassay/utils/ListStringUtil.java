/*
 * Turns a list into a JSON array string through JsonUtils.
 */
package com.meituan.banma.bioassay.utils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ListStringUtil {

    /**
     * Log tag used when serialization throws.
     */
    public static String TAG = "LiveDetectUtil";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> String listToString(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, 2826782)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, 2826782);
        }

        // A null list yields "[]", and so does an exception from JsonUtils, which is logged under
        // TAG.
        String json = "[]";
        try {
            if (list != null) {
                json = JsonUtils.toJson(list);
            }
        } catch (Exception ex) {
            Logger2.error(TAG, ex);
        }
        return json;
    }
}
