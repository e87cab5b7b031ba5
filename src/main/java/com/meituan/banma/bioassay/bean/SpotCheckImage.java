/*
 * Pairs an int type with an image string for a spot check.
 */
package com.meituan.banma.bioassay.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpotCheckImage extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String image;
    public int type;

    public SpotCheckImage(int type, String image) {
        Object[] objArr = new Object[]{new Integer(type), image};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16194336)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16194336);
            return;
        }
        // Stores both values as given; nothing checks the type or whether image is null.
        this.type = type;
        this.image = image;
    }

    /**
     * The no-argument form leaves type at 0 and image null.
     */
    public SpotCheckImage() {
    }
}
