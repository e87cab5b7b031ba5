/*
 * Shared singleton that reads a stored string value and tests whether it contains a given key.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.logicFunctions;

import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextContainsFunction extends BaseEventPoster {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final TextContainsFunction INSTANCE = new TextContainsFunction();

    public static TextContainsFunction getInstance() {
        return INSTANCE;
    }

    public boolean containsText(String text, String key) {
        if(PatchProxy.isSupport(new Object[]{text,key}, this, changeQuickRedirect, 298149)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{text, key}, this, changeQuickRedirect, 298149);
        }
        // The text argument serves as the storage key, read with type "string", and the result is
        // turned into a String before the search.
        String value = CsiServiceHelper.getStorage(text, "string").toString();
        // A null key gives false; a stored value "abc" gives true with key "bc" and false with key
        // "x".
        return (value != null && key != null) && value.contains(key);
    }
}
