/*
 * Base for a request whose result is kept in three places: cachedData in memory, MsiStorage under
 * getStorageKey(), and DataBoardCore local storage under getCacheKey(). Readers call getData(),
 * which fills cachedData from the subclass's loadFromCache() on first use. A fetch is started with
 * requestFromNetwork() or requestIfEmpty(); both pass 10101 to SingleRunTask.runOnce, and onRun
 * hands off to the subclass's sendRequest. The subscriber from createCallback writes a non-null
 * result to all three places before the subclass's onSuccess sees it, and both outcomes end by
 * calling reset(). clearCache() blanks all three places.
 */
package com.meituan.banma.im_bz.request.base;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.bizcommon.configdispatcher.SingleRunTask;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.request.ImApiRequestService;
import com.meituan.msi.MsiStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CachedRequest<T extends BaseBean> extends SingleRunTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to 10101, the same value this class passes to runOnce.
     */
    public int bizCode;
    /**
     * Null means nothing has been loaded or nothing is stored; both getData and requestIfEmpty
     * branch on this.
     */
    public T cachedData;
    /**
     * Simple name of the runtime subclass, used as the log tag.
     */
    public String className;

    /**
     * Start of the account-scoped DataBoardCore key; see getCacheKey.
     */
    public abstract String getCachePrefix();

    /**
     * The stored copy, read back by the subclass.
     */
    public abstract T loadFromCache();

    /**
     * The subclass's network request, run once per runOnce key.
     */
    public abstract void sendRequest(long delayMillis);

    @Override
    public void onRun(long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{delayMillis}, this, changeQuickRedirect, 9800707)) {
            PatchProxy.accessDispatch(new Object[]{delayMillis}, this, changeQuickRedirect, 9800707);
            return;
        }
        sendRequest(delayMillis);
    }

    /**
     * Key for MsiStorage. Unlike getCacheKey, this class appends no account name to it.
     */
    public abstract String getStorageKey();

    public abstract void onError(BanmaNetError error);

    public abstract void onSuccess(int code, String msg, T data);

    public CachedRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1803962)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1803962);
            return;
        }
        // getClass() returns the concrete subclass, so each subclass logs under its own name
        // rather than as CachedRequest.
        this.className = getClass().getSimpleName();
        this.bizCode = 10101;
    }

    public void initCachedData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2968361)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2968361);
        } else {
            // Assigns whatever loadFromCache returns, null included, and replaces any value
            // already in memory.
            this.cachedData = loadFromCache();
        }
    }

    public void requestFromNetwork() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5215906)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5215906);
        } else {
            // Runs without any condition, unlike requestIfEmpty.
            runOnce(10101L);
        }
    }

    public String getCacheKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13849172)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13849172);
        }
        // The key is rebuilt on each call from the current account. For example, prefix "perm" and
        // account "abc" give "perm_abc", so a different account reads and writes a different
        // DataBoardCore entry.
        return getCachePrefix() + "_" + ImBzPresenter.getInstance().getAccountName();
    }

    public void requestIfEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2947200)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2947200);
        } else if (this.cachedData == null) {
            runOnce(10101L);
        }
    }

    /**
     * Loads from local storage lazily. If loadFromCache() returns null, every call tries again.
     */
    public T getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5277178)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5277178);
        }
        if (this.cachedData == null) {
            initCachedData();
        }
        return this.cachedData;
    }

    /**
     * Both stores are overwritten with an empty value rather than removed, so loadFromCache()
     * must treat a blank stored value as no data.
     */
    public void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12914330)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12914330);
            return;
        }
        // Memory is cleared first so the next getData reloads from storage, which after the two
        // writes below holds blank values.
        this.cachedData = null;
        MsiStorage.setStorage(getStorageKey(), "", 1);
        DataBoardCore.getInstance().putLocal(getCacheKey(), "");
    }

    public void refreshCache(T data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 6395088)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 6395088);
            return;
        }
        Logger2.info(this.className, "refreshAndCacheData.");
        // Null data is ignored, so a success without a body keeps the previous cache.
        if (data != null) {
            // Memory is updated before serializing. If toJson or a store throws, the in-memory
            // copy holds the new value while the stores keep the old one, and the exception is
            // logged, not rethrown.
            this.cachedData = data;
            try {
                String json = JsonUtils.toJson(data);
                // MsiStorage is written before DataBoardCore, so a failure here skips the
                // DataBoardCore write.
                MsiStorage.setStorage(getStorageKey(), json, 1);
                DataBoardCore.getInstance().putLocal(getCacheKey(), json);
            } catch (Exception ex) {
                Logger2.error(this.className, ex);
            }
        }
    }

    public ImApiRequestService getApiService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6689998)) {
            return (ImApiRequestService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6689998);
        }
        // A new service instance is created from DefaultNetConfig on each call.
        return DefaultNetConfig.getInstance().createService(ImApiRequestService.class);
    }

    public BaseSubscriber<T> createCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3746820)) {
            return (BaseSubscriber) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3746820);
        }
        return new BaseSubscriber<T>() {
            @Override
            public void onSuccess(int code, String msg, T data) {
                // The cache is refreshed before the subclass hook runs, so inside onSuccess
                // getData() already returns the new data when it is non-null.
                CachedRequest.this.refreshCache(data);
                CachedRequest.this.onSuccess(code, msg, data);
                finishSuccess(CachedRequest.this);
            }

            @Override
            public void onFailure(BanmaNetError error) {
                CachedRequest.this.onError(error);
                finishFailure(CachedRequest.this);
            }
        };
    }

    /**
     * Success and failure both end by calling reset(), and the two bodies are identical.
     */
    public static void finishSuccess(CachedRequest request) {
        request.reset();
    }

    public static void finishFailure(CachedRequest request) {
        request.reset();
    }
}
