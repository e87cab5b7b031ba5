/*
 * Result bean holding a list of MediaObject entries. Each entry describes one picked item by video
 * and image URIs, a type, a duration, a file size and a source. Entries are built either fully
 * through the six-argument constructor or empty through the no-argument one.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ChooseMedia extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<MediaObject> mediaInfos;

    public ChooseMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14062644)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14062644);
            return;
        }
        // The list starts empty unless PatchProxy redirects the constructor, in which case it
        // stays null.
        mediaInfos = new ArrayList<>();
    }

    public static class MediaObject extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String videoUri;
        public String imageUri;
        public String type;
        /**
         * duration and fileSize are int, so neither can hold a value above Integer.MAX_VALUE.
         */
        public int duration;
        public int fileSize;
        public String source;

        /**
         * Assigns all six fields as given, with no checks. The two ints are boxed as Integer only
         * to build PatchProxy's argument array.
         */
        public MediaObject(String videoUri, String imageUri, String type, int duration, int fileSize, String source) {
            if (PatchProxy.isSupport(new Object[]{videoUri, imageUri, type, new Integer(duration), new Integer(fileSize), source}, this, changeQuickRedirect, 6533602)) {
                PatchProxy.accessDispatch(new Object[]{videoUri, imageUri, type, new Integer(duration), new Integer(fileSize), source}, this, changeQuickRedirect, 6533602);
                return;
            }
            this.videoUri = videoUri;
            this.imageUri = imageUri;
            this.type = type;
            this.duration = duration;
            this.fileSize = fileSize;
            this.source = source;
        }

        /**
         * Sets every field except source to an empty string or zero. source is not assigned and
         * stays null.
         */
        public MediaObject() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3852471)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3852471);
                return;
            }
            this.videoUri = "";
            this.imageUri = "";
            this.type = "";
            this.duration = 0;
            this.fileSize = 0;
        }
    }
}
