/*
 * Implements ISystem by opening Android settings and SMS screens through
 * DeviceUtils.startActivitySafely, and by returning device and app facts. Each opener builds an
 * implicit Intent and turns any Exception into CsiError.START_ACTIVITY_FAILED, so callers see a
 * single error type. getDeviceInfo and getAppBaseInfo fill two static fields on first use and then
 * return the same objects, which every SystemImpl instance shares. getUUID and isRoot query their
 * helpers on each call.
 */
package com.meituan.banma.csi.impl;

import android.content.Intent;
import android.net.Uri;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.AppBaseInfo;
import com.meituan.banma.csi.bean.DeviceInfo;
import com.meituan.banma.csi.impl.utils.DeviceUtil;
import com.meituan.banma.csi.service.basic.ISystem;
import com.meituan.banma.csi.utils.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SystemImpl implements ISystem {
    /**
     * When PatchProxy.isSupport accepts a method's arguments and numeric id,
     * PatchProxy.accessDispatch serves the call and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static cache for getAppBaseInfo: null until that method is first called, then shared by all
     * instances.
     */
    public static AppBaseInfo appBaseInfo;
    /**
     * Static cache for getDeviceInfo, filled in the same way on its first call.
     */
    public static DeviceInfo deviceInfo;

    @Override // com.meituan.banma.csi.service.basic.ISystem
    public void openAppAuthorizeSetting() throws CsiError {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13727418)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 13727418);
            return;
        }
        try {
            // The package: data URI names this app, for example "package:com.example.app", so the
            // settings screen opens on this app's own details page.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + AppContext.getContext().getPackageName()));
            DeviceUtils.startActivitySafely(intent);
        } catch (Exception e) {
            throw CsiError.START_ACTIVITY_FAILED;
        }
    }

    @Override // com.meituan.banma.csi.service.basic.ISystem
    public void openSystemBluetoothSetting() throws CsiError {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9094969)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9094969);
            return;
        }
        try {
            // Same pattern as openAppAuthorizeSetting, using the Bluetooth settings action and no
            // data URI.
            DeviceUtils.startActivitySafely(new Intent("android.settings.BLUETOOTH_SETTINGS"));
        } catch (Exception e) {
            throw CsiError.START_ACTIVITY_FAILED;
        }
    }

    @Override // com.meituan.banma.csi.service.basic.ISystem
    public void openSystemWifiSetting() throws CsiError {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 4283473)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 4283473);
            return;
        }
        try {
            // Same pattern again, using the Wi-Fi settings action.
            DeviceUtils.startActivitySafely(new Intent("android.settings.WIFI_SETTINGS"));
        } catch (Exception e) {
            throw CsiError.START_ACTIVITY_FAILED;
        }
    }

    @Override // com.meituan.banma.csi.service.basic.ISystem
    public DeviceInfo getDeviceInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7777521)) {
            return (DeviceInfo) PatchProxy.accessDispatch(objArr, this, redirect, 7777521);
        }
        // The DeviceInfo is built once with its no-argument constructor; later calls return that
        // same instance.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        return deviceInfo;
    }

    @Override // com.meituan.banma.csi.service.basic.ISystem
    public AppBaseInfo getAppBaseInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2055876)) {
            return (AppBaseInfo) PatchProxy.accessDispatch(objArr, this, redirect, 2055876);
        }
        // Debug flag, version and channel are read on the first call only; later calls return the cached object.
        if (appBaseInfo == null) {
            appBaseInfo = new AppBaseInfo(AppContext.isDebug(), AppConstants.versionName, CsiInfoHelper.getChannel());
        }
        return appBaseInfo;
    }

    @Override // com.meituan.banma.csi.service.basic.ISystem
    public String getUUID() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3976462)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, 3976462);
        }
        // Nothing is cached here; each call asks AppConstants.getUuid.
        return AppConstants.getUuid();
    }

    @Override // com.meituan.banma.csi.service.basic.ISystem
    public boolean isRoot() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7917030)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 7917030)).booleanValue();
        }
        // Checked afresh on each call through DeviceUtil.isRooted, which is a different helper
        // from the DeviceUtils used by the openers.
        return DeviceUtil.isRooted();
    }

    @Override // com.meituan.banma.csi.service.basic.ISystem
    public void sendSms(String phone, String body) throws CsiError {
        Object[] objArr = {phone, body};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2816985)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 2816985);
            return;
        }
        try {
            // SENDTO with an sms: URI, for example phone "12345" gives "sms:12345", plus the text
            // in the sms_body extra, opens a messaging screen with both filled in; nothing is sent
            // from here.
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("sms:" + phone));
            intent.putExtra("sms_body", body);
            DeviceUtils.startActivitySafely(intent);
        } catch (Exception e) {
            throw CsiError.START_ACTIVITY_FAILED;
        }
    }
}
