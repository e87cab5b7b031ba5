/*
 * Response body of the image upload call, carrying the list of ImageKey entries returned for the
 * uploaded images.
 */
package com.meituan.banma.bioassay.smileaction.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.bioassay.bean.ImageKey;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class UploadImageResult extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<ImageKey> imageKeyList;
}
