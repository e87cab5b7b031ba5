/*
 * Uploads cached DaBai metric rows. Each upload call first prunes expired rows, then reads at most
 * 1000 rows from DaBaiDao and posts them as JSON, with the common params, through
 * api.reportMetrics. The inherited uploading flag lets only one upload run at a time. The flag is
 * cleared on empty data, on success and on error. The callback receives the ids of exactly the
 * rows that were sent, so the caller can act on that batch alone.
 */
package com.meituan.banma.monitor.report.channel.model;

import com.google.gson.Gson;
import com.meituan.banma.monitor.MonitorInfoHolder;
import com.meituan.banma.monitor.bean.DaBaiBean;
import com.meituan.banma.monitor.net.ApiException2;
import com.meituan.banma.monitor.net.BaseApiCallback;
import com.meituan.banma.monitor.report.channel.dao.DaBaiDao;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads cached DaBai metrics from DaBaiDao as one metrics report per call.
 */
public class DaBaiReportChannel extends ReportChannel {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread passing the first null check in getInstance sees a fully
     * constructed channel.
     */
    public static volatile ReportChannel instance;

    public static ReportChannel getInstance() {
        // The null check is repeated inside the lock so that two threads racing here still create
        // only one channel.
        if (instance == null) {
            synchronized (DaBaiReportChannel.class) {
                if (instance == null) {
                    instance = new DaBaiReportChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public void upload(final Callback2 callback) {
        // When PatchProxy reports a redirect for this method, the dispatched call replaces the
        // whole body below.
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 9451872)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 9451872);
            return;
        }
        // A second call while a batch is in flight returns at once and sends nothing.
        if (uploading) {
            return;
        }
        uploading = true;
        // Rows older than an hour are dropped before the upload.
        int before = MonitorInfoHolder.getInstance().getTimeSeconds() - DaBaiBean.DABAI_DATA_EXPIRE_TIME;
        DaBaiDao.getInstance().deleteBefore(before);
        // At most 1000 rows go out per call; any remaining rows wait for later calls.
        List<DaBaiBean> beans = DaBaiDao.getInstance().queryBeans(1000);
        if (beans.isEmpty()) {
            // The flag is reset here because no request is made, so no callback would ever clear
            // it.
            uploading = false;
            LogUtils2.logInfo("ReportChannelDaBai", (Object) "no cached data");
            return;
        }
        // Ids are captured before the request, so rows 7, 8 and 9 sent now are reported as [7, 8,
        // 9] whatever lands in the cache meanwhile.
        final List<Long> ids = new ArrayList<>();
        for (DaBaiBean bean : beans) {
            ids.add(bean.id);
        }
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("data", new Gson().toJson(beans));
        api.reportMetrics(params, new BaseApiCallback<String>() {
            @Override
            public void onSuccess(String resData) {
                LogUtils2.logInfo("ReportChannelDaBai", (Object) ("reportSuccess " + ids.size()));
                // The callback runs while uploading is still true, so an upload() call made from
                // inside it is ignored.
                callback.onSuccess(ids);
                uploading = false;
            }

            @Override
            public void onError(ApiException2 apiException) {
                LogUtils2.logInfo("ReportChannelDaBai", (Object) ("reportError " + ids.size()));
                callback.onError(ids, apiException);
                uploading = false;
            }
        });
    }
}
