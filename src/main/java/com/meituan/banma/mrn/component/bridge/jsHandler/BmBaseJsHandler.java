/*
 * Base class for bridge handlers. The final exec sends a start report and then runs the subclass's
 * execute; any exception that escapes is answered with error -100. report builds the shared fields
 * with BmJsHandlerReportStrategy.buildReportParams, sets status to start and sends them as
 * KNB_METHOD unless monitorSwitch returns false. onActivityResult passes every result to the
 * superclass but hands only the first one to onActivityResultCallOnce.
 */
package com.meituan.banma.mrn.component.bridge.jsHandler;

import android.content.Intent;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.mrn.component.bridge.callback.BmJsHandlerReportStrategy;

import java.util.Map;

import org.json.JSONObject;

public abstract class BmBaseJsHandler extends BaseJsHandler {

    public static final String TAG = "BmBaseJsHandler";
    public boolean hasCallOnActivityResult = false;

    public JSONObject getParamJSONObject() {
        // Returns null when the call data has no params object, so subclasses must handle null.
        return mJsBean.d.optJSONObject("params");
    }

    @Override
    final public void exec() {
        try {
            report();
            execute();
        } catch (Exception e) {
            jsCallbackError(-100, "发生错误");
            Logger2.error(TAG, e);
        }
    }

    abstract public void execute();

    public void onActivityResultCallOnce(int requestCode, int resultCode, Intent data) {
        // sub class impl
    }

    /**
     * 上报是否开启
     */
    public boolean monitorSwitch() {
        // 暂不支持动态开启
        return true;
    }

    public void report() {
        if (!monitorSwitch()) {
            return;
        }
        // report catches its own failures, so a failed start report does not prevent execute from
        // running.
        try {
            Map<String, Object> params = BmJsHandlerReportStrategy.buildReportParams(this);
            params.put("status", "start");
            CsiServiceHelper.report("KNB_METHOD", params);
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!hasCallOnActivityResult) {
            onActivityResultCallOnce(requestCode, resultCode, data);
            // The flag is set only after the hook returns. If the hook throws, the flag stays
            // false and the next result calls the hook again.
            hasCallOnActivityResult = true;
        }
    }
}
