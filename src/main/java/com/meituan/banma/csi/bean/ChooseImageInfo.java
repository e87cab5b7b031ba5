/*
 * Result bean holding a list of ImageInfo entries. Each entry carries a localId, a source and a
 * base64 string.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ChooseImageInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<ImageInfo> photoInfos;

    public ChooseImageInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7154693)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7154693);
            return;
        }
        // The list starts empty, so entries can be added without a null check. If PatchProxy
        // redirects the constructor, the list stays null instead.
        photoInfos = new ArrayList<>();
    }

    public static class ImageInfo extends BaseBean {

        public static ChangeQuickRedirect changeQuickRedirect;
        public String localId;
        public String source;
        public String base64;

        public ImageInfo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1729128)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1729128);
                return;
            }
            // localId and base64 start as empty strings, while source is not assigned and stays
            // null.
            this.localId = "";
            this.base64 = "";
        }
    }
}
