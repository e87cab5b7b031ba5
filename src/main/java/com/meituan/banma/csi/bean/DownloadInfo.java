/*
 * Result holder for a download: an absolute file path, a temporary file path and a status code,
 * all set by callers.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class DownloadInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String filePath;//绝对路径
    public String tempFilePath;//临时文件路径
    public int statusCode;
}
