/*
 * Gives the push SDK its settings: the app name from the app_name string resource, app_icon for
 * the small, notification and large icons, white as the notification color, no push secret, and
 * push reported as disabled. The device id comes from AppInfo2.getChannel, and when that is empty
 * a fresh 64-character random string built from the shared Random field is returned instead. Most
 * getters first offer the call to PatchProxy and skip their body when a patch handles it.
 */
package com.meituan.banma.terminator.push;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushConfig;
import com.meituan.banma.terminator.AppInfo2;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public class TerminatorPushConfig extends PushConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor and read only by generateRandomId; if a patch takes over the
     * constructor it stays null and generateRandomId would throw NullPointerException.
     */
    public Random random;

    public TerminatorPushConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorPushConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12391017)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12391017);
            return;
        }
        this.random = new Random();
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public boolean isPushEnabled() {
        return false;
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public String getAppName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorPushConfig.changeQuickRedirect;
        // Resolves the string through MainApplication.getInstance on each call, so the application
        // instance must already exist when the SDK asks for the name.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14079206) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14079206) : MainApplication.getInstance().getResources().getString(R.string.app_name);
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public String getChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorPushConfig.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10641955) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10641955) : AppInfo2.getDeviceId();
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public String getDeviceId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorPushConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7040466)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7040466);
        }
        String uuid = AppInfo2.getChannel();
        // TextUtils.isEmpty treats null and "" alike. Nothing is cached, so each call made while
        // the id is empty builds a new random string, e.g. two such calls give two unrelated
        // 64-character values.
        return TextUtils.isEmpty(uuid) ? generateRandomId() : uuid;
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public String getPushSecret() {
        return null;
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public int getSmallIconRes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorPushConfig.changeQuickRedirect;
        // All three icon getters return the same app_icon mipmap id, so changing one icon means
        // changing that method alone.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15212254) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15212254)).intValue() : R.mipmap.app_icon;
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public int getNotificationIconRes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorPushConfig.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1084064) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1084064)).intValue() : R.mipmap.app_icon;
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public int getLargeIconRes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorPushConfig.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10190799) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10190799)).intValue() : R.mipmap.app_icon;
    }

    @Override // com.dianping.base.push.pushservice.PushConfig
    public int getNotificationColorRes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorPushConfig.changeQuickRedirect;
        // Returns a color resource id, not a resolved color value.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8768014) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8768014)).intValue() : R.color.white;
    }

    // 设备标识为空时使用的 64 位随机串
    private String generateRandomId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorPushConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9600893)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9600893);
        }
        StringBuffer sb = new StringBuffer();
        // Each of the 64 rounds draws nextInt(36), a value from 0 to 35, and appends that index of
        // the 36-character alphabet, e.g. 0 gives 'a', 25 gives 'z', 26 gives '0' and 35 gives
        // '9', so the result is always 64 characters long.
        for (int i = 0; i < 64; i++) {
            sb.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(this.random.nextInt(36)));
        }
        return sb.toString();
    }
}
