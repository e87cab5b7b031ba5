/*
 * Static read-only accessors for user, app, page-stack, availability and location data. Each
 * method first asks PatchProxy whether a patch is registered under that method's own fixed id,
 * returning the patch's result if so. Otherwise it reads from a shared source: the IApi or ILbs
 * service singletons, the CsiProcessLifecycleModel and CsiActivityManager singletons, the static
 * initialized flags on CsiEntry and CsiManager, or AddressCacheInfo. The class keeps no state
 * beyond the patch hook, so an unpatched answer reflects whatever those sources hold at call time.
 */
package com.meituan.banma.csi;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.meituan.banma.csi.base.CsiEntry;
import com.meituan.banma.csi.base.CsiManager;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.csi.base.CsiProcessLifecycleModel;
import com.meituan.banma.csi.bean.AddressCacheInfo;
import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.csi.bean.MrnPageInfoBean;
import com.meituan.banma.csi.service.basic.IApi;
import com.meituan.banma.csi.service.basic.ILbs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 信息获取方法
 */
public class CsiInfoHelper {
    /**
     * Patch hook shared by every method here; each method passes it, with its own fixed id, to
     * PatchProxy.isSupport, and only a true answer diverts the call to accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // ============================ 用户信息 ============================

    /**
     * 返回平台token
     *
     * @return token
     */
    @Nullable
    public static String getMtToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4503602)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4503602);
        }
        // IApi.sInstance must already be assigned; this helper adds no null check, so calling it
        // before the service is set throws NullPointerException, and the same holds for every
        // other IApi and ILbs accessor below.
        return IApi.sInstance.getMtToken();
    }

    /**
     * 获取平台userId
     *
     * @return userId
     */
    @Nullable
    public static String getMtId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 101927)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 101927);
        }
        return IApi.sInstance.getMtId();
    }

    // ============================ 应用信息 ============================

    /**
     * 获取app_id
     *
     * @return app_id
     */
    public static int getAppId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3155131)) {
            // The patch result comes back as Object and is cast to Integer, then unboxed into the
            // int return value.
            return (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3155131);
        }
        return IApi.sInstance.getAppId();
    }

    /**
     * 获取渠道
     *
     * @return channel
     */
    @Nullable
    public static String getChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7148511)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7148511);
        }
        return IApi.sInstance.getChannel();
    }

    // ============================ 导航栈信息 ============================

    /**
     * 获取 App 是否处于前台
     *
     * @return App 是否在前台
     */
    public static boolean isAppForeground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 234835)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 234835)).booleanValue();
        }
        // Foreground state comes from the process lifecycle singleton rather than from the IApi
        // service.
        return CsiProcessLifecycleModel.getInstance().isForeground();
    }

    /**
     * 获取当前 MRN 页面信息
     *
     * @return 页面信息
     */
    @Nullable
    public static MrnPageInfoBean getCurMrnPageInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9280411)) {
            return (MrnPageInfoBean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9280411);
        }
        // May be null, as the annotation allows, so callers must check before reading page fields.
        return IApi.sInstance.getCurMrnPageInfo();
    }

    /**
     * 获取当前Activity
     *
     * @return activity
     */
    @Nullable
    public static Activity getCurActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13422189)) {
            return (Activity) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13422189);
        }
        // Uses the manager's getValidCurrentActivity, not getTopActivity as the method further
        // down does, so the two helpers can answer from different accessors.
        return CsiActivityManager.getInstance().getValidCurrentActivity();
    }

    /**
     * CSI 是否可用：CsiEntry 已初始化且方法已注册
     */
    public static boolean isCsiAvailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5290317)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5290317)).booleanValue();
        }
        // Both static flags are read without locking and both must be true; a call made before
        // either initializer has set its flag returns false.
        return CsiEntry.initialized && CsiManager.initialized;
    }

    /**
     * 获取栈顶的Activity
     *
     * @return activity
     */
    @Nullable
    public static Activity getTopActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8665694)) {
            return (Activity) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8665694);
        }
        // Returns whatever the activity manager reports as top of stack, possibly null.
        return CsiActivityManager.getInstance().getTopActivity();
    }

    /**
     * 获取当前H5页面信息
     *
     * @return 页面信息
     */
    @Nullable
    public static String getCurH5PageInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9124460)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9124460);
        }
        // Unlike the MRN accessor, the H5 page info is returned as a plain String, not a bean.
        return IApi.sInstance.getCurH5PageInfo();
    }

    // ============================ 用户位置 & 地址信息 ============================

    /**
     * 获取缓存的 Location 信息
     *
     * @return Location 信息
     */
    @Nullable
    public static CsiLocation getLocationCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16391080)) {
            return (CsiLocation) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16391080);
        }
        // Returns the location last cached by the ILbs service; nothing here requests a fresh fix.
        return ILbs.sInstance.getLocationCache();
    }

    /**
     * 获取本地地址缓存
     *
     * @return 地址缓存对象
     */
    @Nullable
    public static AddressCacheInfo getAddressCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9143013)) {
            return (AddressCacheInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9143013);
        }
        // Reads through the static AddressCacheInfo accessor instead of a service singleton, so it
        // does not depend on ILbs.sInstance.
        return AddressCacheInfo.getAddressCache();
    }
}
