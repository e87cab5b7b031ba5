package com.meituan.banma.csi.impl.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

/**
 * Bean grouping an upload url, request params, an images map and upload image params;
 * AlarmTask.buildTaskParams fills it and serializes it to JSON.
 */
public class UploadImageTaskParam extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public Map<String, String> params;
    public Map<String, String> images;
    public Map<String, String> uploadImageParams;
}
