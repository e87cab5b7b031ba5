/*
 * Pairs an int type with an image check key string.
 */
package com.meituan.banma.bioassay.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageCheckKey extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String imageCheckKey;
    public int type;

    public ImageCheckKey(int type, String imageCheckKey) {
        Object[] objArr = new Object[]{new Integer(type), imageCheckKey};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15480341)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15480341);
            return;
        }
        // Both values are stored as given; neither the type range nor a null key is checked.
        this.type = type;
        this.imageCheckKey = imageCheckKey;
    }

    /**
     * Leaves type at 0 and imageCheckKey null, for code that fills the fields after construction.
     */
    public ImageCheckKey() {
    }
}
