/*
 * Describes one media item, either an image or a video: type is 1 for an image and 2 for a video,
 * and the item carries both a picture URL and a video URL.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class PicVideoView extends BaseBean {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String picUrl;
    public int type;
    public String videoUrl;
}
