/*
 * Describes one image file by path, size in bytes, original pixel width and height, type and
 * orientation text. Every field is filled by callers.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ImageInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 图片文件路径
     */
    public String path;

    /**
     * 图片文件大小,以字节为单位
     * */
    public long size;

    /**
     * 图片原始宽度,px
     * */
    public long width;

    /**
     * 图片原始高度,px
     * */
    public long height;

    /**
     *图片类型
     * */
    public String type;

    /**
     * 照片旋转方向
     * */
    public String orientation;
}
