/*
 * Uploads locally cached monitoring events to the alarm endpoint, one batch per call. upload first
 * asks MonitorDao to drop records older than a day, then reads cached events and fills in missing
 * times. It sends them as JSON under the "data" form field, next to the common parameters, and
 * reports the batch's ids back through Callback2. The inherited uploading flag stops a second call
 * from starting while a request is outstanding. The flag is cleared when the cache is empty and in
 * both network callbacks.
 */
package com.meituan.banma.monitor.report.channel.model;

import com.google.gson.Gson;
import com.meituan.banma.monitor.MonitorInfoHolder;
import com.meituan.banma.monitor.bean.ESBean;
import com.meituan.banma.monitor.bean.ESData;
import com.meituan.banma.monitor.net.ApiException2;
import com.meituan.banma.monitor.net.BaseApiCallback;
import com.meituan.banma.monitor.report.channel.dao.MonitorDao;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.banma.monitor.utils.ProcessUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EsReportChannel extends ReportChannel {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; getInstance only returns this shared channel.
     */
    public static ReportChannel instance = new EsReportChannel();

    public static ReportChannel getInstance() {
        return instance;
    }

    @Override
    public void upload(final Callback2 callback) {
        // When a Robust patch is installed for this method, the patched code runs instead and the
        // rest of the body is skipped.
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 9451871)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 9451871);
            return;
        }

        if (uploading) {
            return;
        }

        uploading = true;

        // The cutoff is one day back, in seconds. With a current time of 1,000,000 the cutoff is
        // 1,000,000 − 86,400 = 913,600, and the number of rows removed is only logged.
        int before = MonitorInfoHolder.getInstance().getTimeSeconds() - 60 * 60 * 24;
        int rowsDeleted = MonitorDao.getInstance().deleteBefore(before);
        LogUtils2.logInfo("ReportChannelES", (Object) ("delete expired messages, count = " + rowsDeleted));
        List<ESBean> esBeans = MonitorDao.getInstance().queryEvents(1000);
        if (esBeans.isEmpty()) {
            uploading = false;
            LogUtils2.logInfo("ReportChannelES", (Object) "no cached data");
            return;
        }

        final List<Long> ids = new ArrayList<>();
        ArrayList<ESData> reportList = new ArrayList<>();
        for (ESBean eSBean : esBeans) {
            ids.add(eSBean.id);
            // The check reads the stored record's time, but only the outgoing ESData is stamped
            // with the current time in seconds.
            if (eSBean.time == 0) {
                eSBean.esData.time = MonitorInfoHolder.getInstance().getTimeSeconds();
            }
            reportList.add(eSBean.esData);

            // The check runs after the add, so a batch holds at most 1001 entries, whatever the
            // query returned.
            if (ids.size() > 1000) {
                break;
            }
        }

        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("data", new Gson().toJson(reportList));
        api.reportAlarm(params, new BaseApiCallback<String>() {
            @Override
            public void onSuccess(String resData) {
                LogUtils2.logInfo("ReportChannelES", (Object) ("reportSuccess " + ids.size()));

                // Success and error both hand over the same ids list, so the caller learns which
                // cached rows this request covered; uploading is cleared only after the callback
                // returns.
                callback.onSuccess(ids);
                uploading = false;
            }

            @Override
            public void onError(ApiException2 apiException) {
                LogUtils2.logInfo("ReportChannelES", (Object) ("reportError " + ids.size()));

                callback.onError(ids, apiException);
                uploading = false;
            }
        });
    }

    @Override
    public void addCommonParams(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 11823802)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 11823802);
            return;
        }

        super.addCommonParams(params);
        // Adds two keys to the base parameters: city_id takes the value of getAppVersion(), and
        // 64bit is "1" or "0".
        params.put("city_id", MonitorInfoHolder.getInstance().getAppVersion());
        params.put("64bit", (ProcessUtils2.isRunningOn64Bit() ? 1 : 0) + "");
    }
}
