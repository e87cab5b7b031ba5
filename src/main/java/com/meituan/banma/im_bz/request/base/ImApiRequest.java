/*
 * Base for a one-shot API call that takes a parameter object and reports through Callback2. The
 * constructor copies bizType, uid and version code from ImBzPresenter into configFlag, userId and
 * cityId once, and they are not refreshed later. execute() stores param and callback and then
 * calls runOnce(10102), and onRun forwards to sendRequest. The subscriber from createCallback
 * passes the result to the subclass's onSuccess or onError and then calls reset().
 */
package com.meituan.banma.im_bz.request.base;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.bizcommon.configdispatcher.SingleRunTask;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.request.ImApiRequestService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ImApiRequest<T extends ImApiParam, R extends BaseBean> extends SingleRunTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long userId;
    public int cityId;
    public short configFlag;
    public int bizCode;
    public T param;
    public R data;
    /**
     * Stored by execute, but nothing in this class calls it; reaching it is left to the subclass's
     * onSuccess and onError.
     */
    public Callback2<R> callback;

    /**
     * Mirrors the two outcomes of BaseSubscriber, with R as the payload type.
     */
    public interface Callback2<R> {
        void onSuccess(int code, String msg, R data);

        void onError(BanmaNetError error);
    }

    public ImApiRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2074777)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2074777);
            return;
        }
        this.bizCode = 10102;
        this.configFlag = ImBzPresenter.getInstance().getBizType();
        this.userId = ImBzPresenter.getInstance().getUid();
        this.cityId = ImBzPresenter.getInstance().getVersionCode();
    }

    public void execute(T param, Callback2<R> callback) {
        if (PatchProxy.isSupport(new Object[]{param, callback}, this, changeQuickRedirect, 1596561)) {
            PatchProxy.accessDispatch(new Object[]{param, callback}, this, changeQuickRedirect, 1596561);
        } else if (param != null) {
            // A later execute overwrites the param and callback left by an earlier one.
            this.param = param;
            this.callback = callback;
            runOnce(10102L);
        }
    }

    /**
     * The subclass's network request; a subclass may instead override onRun itself.
     */
    public void sendRequest(long delayMillis) {
    }

    @Override
    public void onRun(long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{delayMillis}, this, changeQuickRedirect, 12992999)) {
            PatchProxy.accessDispatch(new Object[]{delayMillis}, this, changeQuickRedirect, 12992999);
            return;
        }
        // sendRequest does nothing in this class, so a subclass that overrides neither it nor
        // onRun sends no request.
        sendRequest(delayMillis);
    }

    public ImApiRequestService getApiService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3420603)) {
            return (ImApiRequestService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3420603);
        }
        return DefaultNetConfig.getInstance().createService(ImApiRequestService.class);
    }

    /**
     * Unlike CachedRequest's version, this callback stores nothing; this class never assigns the
     * data field.
     */
    public BaseSubscriber<R> createCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11657340)) {
            return (BaseSubscriber) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11657340);
        }
        return new BaseSubscriber<R>() {
            @Override
            public void onSuccess(int code, String msg, R data) {
                ImApiRequest.this.onSuccess(code, msg, data);
                finishSuccess(ImApiRequest.this);
            }

            @Override
            public void onFailure(BanmaNetError error) {
                ImApiRequest.this.onError(error);
                finishFailure(ImApiRequest.this);
            }
        };
    }

    public abstract void onSuccess(int code, String msg, R data);

    public abstract void onError(BanmaNetError error);

    /**
     * Both outcomes end by calling reset(), and the two bodies are identical.
     */
    public static void finishSuccess(ImApiRequest request) {
        request.reset();
    }

    public static void finishFailure(ImApiRequest request) {
        request.reset();
    }
}
