/*
 * Runs one registered CSI method, described by callInfo, as a single-use asynchronous call. call()
 * marks the instance started, wraps it in a CsiCallTask and posts that to the UI or a background
 * thread as callInfo.runOnUiThread says. The task re-enters through dispatch() into invokeMethod.
 * invokeMethod fills the argument array from the request's JSON body, invokes callInfo.method
 * reflectively on callInfo.target, and reports the return value or a CsiError to the
 * ResponseCallback.
 */
package com.meituan.banma.csi.base;

import android.text.TextUtils;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class CsiCall<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CsiMethodInfo callInfo;
    /**
     * Raised by the first call() and never cleared, so later calls on this instance are refused;
     * volatile so other threads read the current value.
     */
    public volatile boolean started;

    public CsiCall(CsiMethodInfo callInfo) {
        Object params[] = {callInfo};
        ChangeQuickRedirect changeQuickRedirect = CsiCall.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 11395512)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 11395512);
        } else {
            this.callInfo = callInfo;
        }
    }

    /**
     * 异步执行，根据配置在UI线程或后台线程执行
     */
    public void call(CsiRequest request, ResponseCallback callback) {
        Object params[] = {request, callback};
        ChangeQuickRedirect changeQuickRedirect = CsiCall.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 8757256)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 8757256);
            return;
        }

        // Reuse only reports TASK_ALREADY_EXECUTED; callback must be non-null here.
        if (started) {
            callback.onFailure(CsiErrorCode.TASK_ALREADY_EXECUTED);
            return;
        }

        // Set before scheduling, so a second call() made while the task still waits in the queue
        // is refused too.
        started = true;
        CsiCallTask task = new CsiCallTask(this, request, callback);

        // For the results that invokeMethod reports itself, this thread is also the one the
        // callback fires on.
        if (callInfo.runOnUiThread) {
            ThreadUtils.runOnUiThread(task);
        } else {
            ThreadUtils.runInBackground(task);
        }
    }

    /**
     * 仅用于CsiCallTask调用
     */
    public static void dispatch(CsiCall call, CsiRequest request, ResponseCallback callback) {
        // Public bridge so CsiCallTask can reach the private invokeMethod; it bypasses the started
        // check and the thread choice of call().
        call.invokeMethod(request, callback);
    }

    private void invokeMethod(CsiRequest request, ResponseCallback callback) {
        if (PatchProxy.isSupport(new Object[]{request, callback}, this, changeQuickRedirect, 5997793)) {
            PatchProxy.accessDispatch(new Object[]{request, callback}, this, changeQuickRedirect, 5997793);
            return;
        }

        try {
            Object[] invokeArgs = buildArgs(request, callback);
            Object res = callInfo.method.invoke(callInfo.target, invokeArgs);
            // 带回调参数的方法自行回调结果
            if (!callInfo.hasContextParam) {
                callback.onSuccess(res);
            }
        } catch (Exception e) {
            // Method.invoke wraps whatever the target throws in InvocationTargetException. A
            // thrown CsiError is unwrapped and forwarded with its own code and message. Any other
            // failure, such as a JSONException from buildArgs, becomes UNKNOWN_ERROR and is
            // logged.
            if (e instanceof InvocationTargetException && e.getCause() instanceof CsiError) {
                callback.onFailure((CsiError) e.getCause());
            } else {
                callback.onFailure(CsiErrorCode.UNKNOWN_ERROR);
                Logger2.error("CsiCall", e.getCause() != null ? e.getCause() : e);
            }
        }
    }

    private Object[] buildArgs(CsiRequest request, ResponseCallback callback) throws JSONException {
        Object params[] = {request, callback};
        ChangeQuickRedirect changeQuickRedirect = CsiCall.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 13475456)) {
            return (Object[]) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 13475456);
        }

        // A null or empty body counts as {}, so every parameter takes its default; non-empty text
        // that is not a JSON object throws JSONException.
        JSONObject body = new JSONObject(TextUtils.isEmpty(request.body) ? "{}" : request.body);
        Object[] methodArgs = new Object[callInfo.params.size()];
        for (int i = 0; i < methodArgs.length; i++) {
            CsiParamNode paramNode = callInfo.params.get(i);
            String name = paramNode.name;
            // The cast unboxes defaultValue, so it must hold the matching wrapper type. E.g. an
            // int node named page with default 1 gets 2 from body {"page":2} and 1 from {}.
            if (paramNode.type == int.class) {
                methodArgs[i] = body.optInt(name, (int) paramNode.defaultValue);
            } else if (paramNode.type == long.class) {
                methodArgs[i] = body.optLong(name, (long) paramNode.defaultValue);
            } else if (paramNode.type == String.class) {
                methodArgs[i] = body.optString(name, (String) paramNode.defaultValue);
            } else if (paramNode.type == boolean.class) {
                methodArgs[i] = body.optBoolean(name, (boolean) paramNode.defaultValue);
            } else if (paramNode.type == double.class) {
                methodArgs[i] = body.optDouble(name, (double) paramNode.defaultValue);
            } else if (paramNode.type == float.class) {
                // float has no opt reader, so it is read as double and narrowed, e.g. 0.1 becomes
                // 0.1f.
                methodArgs[i] = (float) body.optDouble(name, (float) paramNode.defaultValue);
            } else if (CommonUtils.isCallbackType(paramNode.type)) {
                methodArgs[i] = callback;
            } else {
                // Other types start at their default, which JsonUtils.fromJson then replaces using
                // the key's text. A missing key passes an empty string. On WrappedException the
                // default is kept and the exception is logged.
                methodArgs[i] = paramNode.defaultValue;
                String json = body.optString(name, "");
                try {
                    methodArgs[i] = JsonUtils.fromJson(json, paramNode.type);
                } catch (WrappedException e) {
                    Logger2.info("CsiCall", e);
                }
            }
        }
        return methodArgs;
    }
}
