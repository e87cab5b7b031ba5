/*
 * Carries a file's digest string and its size as a long, with no logic of its own.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class FileInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 文件摘要
     */
    public String digest;

    /**
     * 文件大小
     */
    public long size;
}
