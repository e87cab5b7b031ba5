/*
 * Request options for picking gallery media: duration bounds, a count, a source, a scene token and
 * a maximum file size. IMAGE and VIDEO are the two media-kind strings.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class GalleryParameter extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String IMAGE = "image";
    public static final String VIDEO = "video";

    public int minDuration;
    public int maxDuration;
    public int count;
    public int source;
    public String sceneToken;
    public long maxFileSize;
}
