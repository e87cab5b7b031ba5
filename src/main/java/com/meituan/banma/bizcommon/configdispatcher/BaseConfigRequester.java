/*
 * Keeps at most one config request in flight by means of the shared requesting flag: fetchConfig
 * claims the flag and then calls the subclass's requestConfig, and onConfigRequestFinished clears
 * it. Until a subclass calls onConfigRequestFinished, every later fetchConfig call returns without
 * requesting.
 */
package com.meituan.banma.bizcommon.configdispatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 业务配置请求基类：同一时间只有一个请求在途，子类在请求结束（成功或失败）时调用 onConfigRequestFinished
 */
public abstract class BaseConfigRequester {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * 按协议版本请求配置
     */
    public abstract void requestConfig(long version);

    /**
     * 发起请求；上一个请求未结束时忽略
     */
    public void fetchConfig(long version) {
        if (PatchProxy.isSupport(new Object[]{new Long(version)}, this, changeQuickRedirect, 10637502)) {
            PatchProxy.accessDispatch(new Object[]{new Long(version)}, this, changeQuickRedirect, 10637502);
            return;
        }
        // compareAndSet checks and claims the flag in one atomic step, so two threads calling at
        // once cannot both start a request; a version passed while busy is dropped, not queued.
        if (!requesting.compareAndSet(false, true)) {
            return;
        }
        requestConfig(version);
    }

    public void onConfigRequestFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3392714)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3392714);
            return;
        }
        // Clearing the flag is what lets the next fetchConfig through.
        requesting.set(false);
    }
}
