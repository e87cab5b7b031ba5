/*
 * Bean holding an action, a task id, a JSON parameter string and three long timing fields, with
 * two static helpers. One helper packs image-upload inputs into a JSON string of the kind
 * taskParams holds; the other builds an id from the synced clock. Each helper first asks
 * PatchProxy whether a patch handles the method and, if so, returns that result instead of running
 * its own body.
 */
package com.meituan.banma.csi.impl.bean;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class AlarmTask extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String action;
    public String taskId;
    public String taskParams;
    public long startTime;
    public long period;
    public long maxTime;

    public static String buildTaskParams(Map<String, String> images, Map<String, String> uploadImageParams, String url, Map<String, String> params) {
        Object[] objArr = {images, uploadImageParams, url, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered for this method id, its result is cast to String and
        // returned, and the local body is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3854271)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3854271);
        }
        // The four inputs are stored by reference in a new UploadImageTaskParam and then
        // serialized whole by JsonUtils.toJson.
        UploadImageTaskParam uploadImageTaskParam = new UploadImageTaskParam();
        try {
            uploadImageTaskParam.images = images;
            uploadImageTaskParam.uploadImageParams = uploadImageParams;
            uploadImageTaskParam.url = url;
            uploadImageTaskParam.params = params;
            return JsonUtils.toJson(uploadImageTaskParam);
        } catch (WrappedException e) {
            Logger2.error(BaseBean.TAG, e);
            return null;
        }
    }

    public static String generateTaskId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15874820)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15874820);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("task_");
        // Example: a synced time of 1000 gives "task_1000"; two calls within the same millisecond
        // yield the same id.
        sb.append(CsiServiceHelper.getSyncTimeMillis());
        return sb.toString();
    }
}
