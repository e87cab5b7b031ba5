/*
 * Forwards a container's lifecycle to an optional page-info model. The constructor builds a log
 * tag from the host object's class name and identity hash. It creates the model only when
 * MrnPageInfoModel.isMrnInfoEnabled() returns true. Each lifecycle method then calls the matching
 * model method if a model exists. Every method first asks PatchProxy whether a redirect is
 * registered for it; if so, the call is dispatched there and the method's own body is skipped.
 */
package com.meituan.banma.mrn.component.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * MRN容器委托类，把容器的生命周期转发给页面信息模型
 */
public class MrnContainerDelegate {

    /**
     * Supplies the object used to label logs and the Uri whose query parameters carry the page's
     * bundle and route; the Uri may be null.
     */
    public interface ContainerHost {

        Object getHostObject();
        @Nullable Uri getUri();
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    // 宿主环境，提供宿主对象和Uri
    public ContainerHost host;
    // 日志标签
    public String tag;
    // 页面信息模型
    public MrnPageInfoModel pageInfoModel;

    public MrnContainerDelegate(@NonNull ContainerHost host) {
        Object[] argValues = new Object[] {host};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 2452531)) {
            PatchProxy.accessDispatch(argValues, this, redirect, 2452531);
            // On a redirect the constructor returns before any field is set, so host, tag and
            // pageInfoModel stay null.
            return;
        }
        tag = "BmMrnContainerDelegate";
        this.host = host;
        // 动态构建完整的日志打印TAG
        Object hostObject = host.getHostObject();
        if (hostObject != null) {
            // A host of class FooActivity whose hash is 0x1a2b yields the tag
            // BmMrnContainerDelegate[FooActivity@1a2b].
            tag += "[" + hostObject.getClass().getSimpleName() + "@" + Integer.toHexString(hostObject.hashCode()) + "]";
        }
        if (MrnPageInfoModel.isMrnInfoEnabled()) {
            pageInfoModel = new MrnPageInfoModel(this.host);
        }
    }

    public void onDelegateAttached(MRNSceneCompatDelegate mrnSceneCompatDelegate) {
    }

    public void onContainerCreate(Bundle bundle) {
        Object[] argValues = new Object[] {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 5559941)) {
            PatchProxy.accessDispatch(argValues, this, redirect, 5559941);
            return;
        }
        // pageInfoModel is null whenever the feature check failed at construction, so every
        // lifecycle forward is guarded.
        if (pageInfoModel != null) {
            pageInfoModel.onCreate();
        }
    }

    public void onResume() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 12256714)) {
            PatchProxy.accessDispatch(argValues, this, redirect, 12256714);
            return;
        }
        if (pageInfoModel != null) {
            pageInfoModel.onResume();
        }
    }

    public void onPause() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 7590963)) {
            PatchProxy.accessDispatch(argValues, this, redirect, 7590963);
            return;
        }
        if (pageInfoModel != null) {
            pageInfoModel.onPause();
        }
    }

    public void onDestroy() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 630348)) {
            PatchProxy.accessDispatch(argValues, this, redirect, 630348);
            return;
        }
        if (pageInfoModel != null) {
            pageInfoModel.onDestroy();
        }
    }
}
