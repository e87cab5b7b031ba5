/*
 * Carries the upload downgrade switch values, an int all and a list of page strings, as public
 * fields with no logic.
 */
package com.meituan.banma.baseupload.bean;

import com.meituan.banma.base.common.NoProguard;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 图片上传降级接口返回降级开关值
 */
public class UploadDegradeBean implements NoProguard {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 图片上传降级接口返回底层图片上传降级配置 all字段
     */
    public int all;

    /**
     * 图片上传降级接口返回底层图片上传降级配置 pages字段
     */
    public List<String> pages;

}
