/*
 * Base for per-type config handlers that react to change notices. handleNotice compares the notice
 * with the version held by ConfigTypeVersionManager. It either stores the notice's version there,
 * or schedules applyVersion immediately or after a delay on the main thread.
 */
package com.meituan.banma.bizcommon.configdispatcher.tasks;

import android.os.Handler;
import android.os.Looper;

import com.meituan.banma.bizcommon.configdispatcher.ConfigTypeVersionManager;
import com.meituan.banma.bizcommon.configdispatcher.bean.ConfigNoticeResponseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ConfigTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily on the main looper the first time a positive delay is scheduled, then reused
     * by later notices.
     */
    public Handler handler;

    /**
     * Called by scheduleNotice, either on the caller's thread (no delay) or on the main thread
     * (delayed).
     */
    public abstract void applyVersion(long version);

    public void handleNotice(ConfigNoticeResponseBean configNoticeResponseBean) {
        Object[] objArr = {configNoticeResponseBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11780130)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11780130);
            return;
        }
        if (configNoticeResponseBean == null) {
            return;
        }
        // A null stored version means the type is not tracked, so the notice is dropped.
        Long version = ConfigTypeVersionManager.getInstance().getVersion(configNoticeResponseBean.type);
        if (version != null) {
            // Example: stored 5, notice version 6, update 0 stores 6. If the stored version is
            // already 6 with update 0, or update is any value other than 0 or 1, nothing happens.
            if (version.longValue() != configNoticeResponseBean.version && configNoticeResponseBean.update == 0) {
                ConfigTypeVersionManager.getInstance().setVersion(configNoticeResponseBean.type, configNoticeResponseBean.version);
            } else if (configNoticeResponseBean.update == 1) {
                // This passes the version already held by the manager, not the notice's version.
                scheduleNotice(version.longValue(), configNoticeResponseBean.delay);
            }
        }
    }

    private void scheduleNotice(long version, int delaySeconds) {
        Object[] objArr = {new Long(version), new Integer(delaySeconds)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6388473)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6388473);
        } else if (delaySeconds <= 0) {
            applyVersion(version);
        } else {
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
            // delay is given in seconds
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigTask.this.applyVersion(version);
                }
            }, ((long) delaySeconds) * 1000);
        }
    }
}
