/*
 * Bean pairing an image id with the URL of its picture.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ImageDetailBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int imgId;
    public String picUrl;

}
