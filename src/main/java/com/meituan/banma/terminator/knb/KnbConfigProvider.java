/*
 * Supplies values through the s.a interface. Build.SERIAL is returned directly and without a
 * PatchProxy check. Five methods sit behind a PatchProxy check: the user's org city id as text,
 * the app channel, the user token, a fixed web URL string, and one of two fixed strings chosen by
 * KnbDisabledFlag. Every other method returns null or false with no check.
 */
package com.meituan.banma.terminator.knb;

import android.os.Build;

import com.meituan.banma.terminator.AppInfo2;
import com.meituan.banma.terminator.AppStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.s;

import java.util.Map;

public class KnbConfigProvider implements s.a {
    public static ChangeQuickRedirect changeQuickRedirect;

    public KnbConfigProvider() {
    }

    @Override
    public String g() {
        return Build.SERIAL;
    }

    @Override
    public String b() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14670906)) {
            // The patch result is cast to String, so a patch for this method must return a String
            // or null, or the cast throws ClassCastException.
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14670906);
        }
        // The city id is read from AppStore on every call and converted with String.valueOf, so an
        // id of 0 yields "0" rather than null.
        return String.valueOf(AppStore.getUserOrgCityId());
    }

    @Override
    public String d() {
        return null;
    }

    @Override
    public String e() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6843530)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6843530);
        }
        // The channel comes from AppInfo2 on each call and is not cached here.
        return AppInfo2.getChannel();
    }

    @Override
    public String f() {
        return null;
    }

    @Override
    public String h() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9290218)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9290218);
        }
        return "terminator://app.example/web";
    }

    @Override
    public String i() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8571613)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8571613);
        }
        // A new KnbDisabledFlag is built per call. Its a() returns false, so this returns "15h20",
        // the same string KnbManager passes to s.a during setup.
        return new KnbDisabledFlag().a() ? "15h21" : "15h20";
    }

    @Override
    public Map<String, String> j() {
        return null;
    }

    @Override
    public String c() {
        return null;
    }

    @Override
    public String a() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4643499)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4643499);
        }
        // The token is read from AppStore each time, so a changed token is seen on the next call.
        return AppStore.getUserToken();
    }

    @Override
    public String k() {
        return null;
    }

    @Override
    public String l() {
        return null;
    }

    @Override
    public String m() {
        return null;
    }

    @Override
    public String o() {
        return null;
    }

    @Override
    public boolean n() {
        return false;
    }
}
