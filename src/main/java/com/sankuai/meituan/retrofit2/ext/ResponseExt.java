/*
 * Carries per-response extras (timing values, a source tag, an interval model and a free-form map)
 * and makes one instance reachable from the current thread. create builds an instance and binds it
 * to the calling thread, get returns whatever is bound there, and remove unbinds it. Code later on
 * the same thread can therefore read or fill the instance without having it passed along. The
 * fields are volatile, so a reference handed to another thread still shows the latest writes.
 */
package com.sankuai.meituan.retrofit2.ext;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResponseExt {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only create, get and remove touch this field. On pooled threads, an instance bound by create
     * stays visible to later work on the same thread until remove is called.
     */
    public static final ThreadLocal<ResponseExt> THREAD_LOCAL = new ThreadLocal<>();
    public volatile long threadExecuteStartTime;
    public volatile long startTime;
    public volatile long endTime;
    public volatile DefaultNVFullLinkIntervalModel nvFullLinkIntervalModel;
    public volatile String from;
    public volatile Map<String, Object> map;

    @SuppressWarnings("unused")
    @NonNull
    public static ResponseExt create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3689744)) {
            return (ResponseExt) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3689744);
        } else {
            ResponseExt responseExt = new ResponseExt();
            // This replaces any instance already bound to this thread, and get no longer returns
            // the old one.
            THREAD_LOCAL.set(responseExt);
            return responseExt;
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Nullable
    public static ResponseExt get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8843415)) {
            return (ResponseExt) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8843415);
        } else {
            // Returns null on a thread where create was never called, or after remove.
            return THREAD_LOCAL.get();
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static void remove() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10190623)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10190623);
        } else {
            THREAD_LOCAL.remove();
        }
    }

    public long getThreadStartTime() {
        return threadExecuteStartTime;
    }

    public void setThreadStartTime(long threadExecuteStartTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(threadExecuteStartTime)}, this, changeQuickRedirect, 15567640)) {
            PatchProxy.accessDispatch(new Object[]{new Long(threadExecuteStartTime)}, this, changeQuickRedirect, 15567640);
        } else {
            this.threadExecuteStartTime = threadExecuteStartTime;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, 13878518)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, 13878518);
        } else {
            this.startTime = startTime;
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(endTime)}, this, changeQuickRedirect, 10521056)) {
            PatchProxy.accessDispatch(new Object[]{new Long(endTime)}, this, changeQuickRedirect, 10521056);
        } else {
            this.endTime = endTime;
        }
    }

    @Nullable
    public DefaultNVFullLinkIntervalModel getNvFullLinkIntervalModel() {
        return nvFullLinkIntervalModel;
    }

    /**
     * Unlike the time setters, this setter and setFrom assign directly, without a PatchProxy
     * check.
     */
    public void setNvFullLinkIntervalModel(DefaultNVFullLinkIntervalModel nvFullLinkIntervalModel) {
        this.nvFullLinkIntervalModel = nvFullLinkIntervalModel;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String from() {
        return from;
    }

    @NonNull
    public Map<String, Object> getMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13020681)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13020681);
        } else {
            // Double-checked locking on the volatile field makes concurrent first callers share
            // one map instead of each installing its own.
            if (map == null) {
                synchronized (this) {
                    if (map == null) {
                        // ConcurrentHashMap rejects null keys and values, so a put with null
                        // throws NullPointerException.
                        map = new ConcurrentHashMap<>();
                    }
                }
            }
            return map;
        }
    }
}
