/*
 * Uploads recent Logan log files on request from the inner app. It builds the date strings for the
 * last three days from SntpClock time and passes them, together with the app channel, to Logan.s.
 * The outcome is shown as a toast and reported through the callback. Any Throwable from this path
 * is caught, logged, shown as a failure toast and returned through onFail with an errMsg field.
 */
package com.meituan.banma.terminator.mmp.api;

import com.dianping.networklog.Logan;
import com.meituan.android.time.SntpClock;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.terminator.AppInfo2;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.banma.terminator.utils.TimeFormatUtil;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLogApi extends ApiFunction<Empty, Empty> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(String str, Empty empty, IApiCallback iApiCallback) {
        Object[] objArr = {str, empty, iApiCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8395716)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8395716);
            return;
        }
        if (!isInnerApp()) {
            iApiCallback.onFail(null);
            return;
        }
        try {
            // Upload the Logan logs of today and the two days before
            long dayTime = SntpClock.currentTimeMillis();
            ArrayList dates = new ArrayList();
            // With 86400000 ms in a day, three passes give today, yesterday and the day before,
            // newest first, each in "yyyy-MM-dd".
            for (int i = 0; i < 3; i++) {
                dates.add(TimeFormatUtil.formatTime(dayTime, "yyyy-MM-dd"));
                dayTime -= 86400000;
            }
            String[] dateArray = new String[dates.size()];
            dates.toArray(dateArray);
            // The channel is converted with String.valueOf, so a null channel becomes the text
            // "null" and does not cause an exception.
            Logan.s(dateArray, String.valueOf(AppInfo2.getChannel()));
            ToastUtils.showToast("上传成功", false);
            iApiCallback.onSuccess(null);
        } catch (Throwable th) {
            LogUtils2.log("UploadLogApi", "上传Logan日志异常：" + th.getMessage());
            ToastUtils.showToast("上传失败", false);
            JSONObject errorObject = new JSONObject();
            // If building the error object fails, the failure is logged and onFail still runs,
            // possibly with an object that has no errMsg.
            try {
                errorObject.put("errMsg", "上传失败");
            } catch (JSONException e) {
                LogUtils2.log("UploadLogApi", e.getMessage());
            }
            iApiCallback.onFail(errorObject);
        }
    }
}
