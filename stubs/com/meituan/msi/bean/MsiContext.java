// Stand-in for the MSI (unified container API) SDK: one call in progress. It turns the API's
// answer into the response JSON {statusCode, statusMsg, responseBody} for the caller.
package com.meituan.msi.bean;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.context.MsiContainer;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.provider.ContainerFileProvider;

public class MsiContext implements MsiCallback {
    private final ApiRequest request;
    private final ApiCallback callback;
    private final Activity activity;
    private final ContainerInfo containerInfo;
    private boolean answered;

    public MsiContext(ApiRequest request, Activity activity, ApiCallback callback) {
        this(request, activity, callback, null);
    }

    public MsiContext(ApiRequest request, Activity activity, ApiCallback callback, ContainerInfo containerInfo) {
        this.request = request;
        this.activity = activity;
        this.callback = callback;
        this.containerInfo = containerInfo;
    }

    public ApiRequest getRequest() {
        return request;
    }

    public Activity getActivity() {
        return activity;
    }

    public android.content.Context getContext() {
        return activity;
    }

    /** The calling container: the portal's (its bundle provider's), else the request's "source" (kind) and "referrer" (page or bundle). */
    public ContainerInfo getContainerInfo() {
        return containerInfo != null ? containerInfo : new ContainerInfo("", request.getSource(), request.getReferrer());
    }

    /** Only the first answer reaches the caller. */
    @Override
    public synchronized void onSuccess(Object response) {
        if (answered) {
            return;
        }
        answered = true;
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", 200);
        body.addProperty("statusMsg", "ok");
        body.add("responseBody", new Gson().toJsonTree(response));
        callback.onSuccess(body.toString());
    }

    @Override
    public void onError(int code, String msg) {
        onError(code, msg, null);
    }

    /** A failure as the dxsdk adaptor answers it: the same as onError. */
    public void onFail(int code, String msg) {
        onError(code, msg, null);
    }

    @Override
    public synchronized void onError(int code, String msg, ApiError error) {
        if (answered) {
            return;
        }
        answered = true;
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", code);
        body.addProperty("statusMsg", msg);
        if (error != null) {
            body.add("innerError", new Gson().toJsonTree(error));
        }
        callback.onFail(body.toString());
    }

    /** The calling container (its permission guard, for components). */
    public final MsiContainer container = new MsiContainer();
    private EventDispatcher eventDispatcher;

    /** The event sink of the calling container's portal; null when it has none. */
    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public void setEventDispatcher(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    /** The container's file folders: the portal stand-in is given none. */
    public ContainerFileProvider getFileProvider() {
        return null;
    }
}
