/*
 * Supplies app and device details to the MRN configuration through the two interfaces it
 * implements, using the Context given at construction. The channel, UUID, network type and
 * debuggable flag come from helper classes, and the last two of these use that Context. e(), both
 * a overloads and d() return fixed false or null answers. The class is abstract and none of these
 * methods is final, so a subclass can replace any of them.
 */
package com.meituan.banma.mrn.component;

import android.content.Context;

import com.meituan.android.mrn.config.e;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.base.common.utils.NetworkUtils;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseMrnConfig implements com.meituan.android.mrn.config.city.b, e {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and assigned only in the constructor; b() and c() pass it on without a null check.
     */
    public Context context;

    public BaseMrnConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12182201)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12182201);
            return;
        }
        this.context = context;
    }

    /**
     * 返回当前应用程序的渠道信息
     */
    @Override
    public String l() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5280942)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5280942);
        }

        return CsiInfoHelper.getChannel();
    }

    /**
     * 返回当前设备UUID
     */
    @Override
    public String p() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8389164)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8389164);
        }

        return CsiServiceHelper.getUUID();
    }

    /**
     * 返回当前设备网络信息
     */
    @Override
    public String b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 421976)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 421976);
        }

        return NetworkUtils.getNetworkType(context);
    }

    /**
     * 是否为debug模式，跟随应用是否可调试
     */
    @Override
    public boolean c() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16748106)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16748106);
        }
        return AppUtils.isDebuggable(context);

    }

    /**
     * These defaults ignore their inputs: e() and d() return false, a(long) returns null for any
     * id, a() returns null, and a(String) returns false for every scheme.
     */
    @Override
    public boolean e() {
        return false;
    }


    @Override
    public com.meituan.android.mrn.config.city.a a(long l) {
        return null;
    }

    @Override
    public String a() {
        return null;
    }

    @Override
    public boolean a(String scheme) {
        return false;
    }

    @Override
    public boolean d() {
        return false;
    }
}
