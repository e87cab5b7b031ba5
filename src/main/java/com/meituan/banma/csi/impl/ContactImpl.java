/*
 * Implements IContact: gets privacy numbers for a waybill either from a local cache or through
 * PrivacyPhoneHelper.getPrivacyPhone, opens a dialer for a number, and stores, reads or clears
 * calling-number and privacy-number data through helper models. getPrivacyPhone validates the
 * waybill and the protection switch, decrypts inputs, then hands either the cached path
 * (queryPrivacyPhoneCallback to getPrivacyPhoneCache) or the request path (requestPrivacyPhone to
 * PrivacyPhoneHelper) to ThreadUtils.execute. Every method first asks PatchProxy whether the call
 * is redirected; if so, the dispatched result is used and the body below is skipped.
 */
package com.meituan.banma.csi.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.bizcommon.waybill.WaybillBean;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.service.business.IContact;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.banma.privacyphone.model.CallingNumberModel;
import com.meituan.banma.privacyphone.model.PrivacyPhoneHelper;
import com.meituan.banma.privacyphone.model.PrivacyPhoneModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContactImpl implements IContact {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adapts the throwing getPrivacyPhoneCache to callback form: a found number goes to onSuccess
     * and a CsiError goes to onFailure; other exceptions are not caught and propagate to whatever
     * ran this task.
     */
    private void queryPrivacyPhoneCallback(ResponseCallback responseCallback, String waybillId, String phone, int phoneType) {
        Object[] objArr = {responseCallback, waybillId, phone, new Integer(phoneType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7782585)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7782585);
            return;
        }
        try {
            responseCallback.onSuccess(getPrivacyPhoneCache(waybillId, phone, phoneType));
        } catch (CsiError e) {
            responseCallback.onFailure(e);
        }
    }

    /**
     * Wraps PrivacyPhoneHelper's callback in the caller's ResponseCallback; isPrimary is worked
     * out by the caller from phoneType.
     */
    private void requestPrivacyPhone(WaybillBean waybillBean, String phone, String secondPhone, boolean option, boolean isPrimary, ResponseCallback responseCallback) {
        Object[] objArr = {waybillBean, phone, secondPhone, new Byte(option ? (byte) 1 : 0), new Byte(isPrimary ? (byte) 1 : 0), responseCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14331929)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14331929);
        } else {
            PrivacyPhoneHelper.getPrivacyPhone(waybillBean, phone, secondPhone, option, isPrimary, new PrivacyPhoneHelper.PrivacyPhoneCallback() {
                @Override
                public void onSuccess(String privacyPhone) {
                    responseCallback.onSuccess(privacyPhone);
                }

                @Override
                public void onFail(String message) {
                    // The helper's failure message is dropped, so every failure from this path
                    // reaches the caller as PRIVACY_PHONE_EMPTY.
                    responseCallback.onFailure(CsiError.PRIVACY_PHONE_EMPTY);
                }
            });
        }
    }

    /**
     * Checks run in a fixed order and each failure ends the call with a single onFailure: missing
     * waybill, then protection switched off, then a failed decrypt. These are reported on the
     * calling thread, while the lookups themselves are passed to ThreadUtils.execute, so the later
     * callback may arrive on another thread.
     */
    @Override // com.meituan.banma.csi.service.business.IContact
    public void getPrivacyPhone(String waybillId, String phone, boolean fromCache, String secondPhone, boolean option, int phoneType, boolean phoneEncrypted, boolean secondPhoneEncrypted, ResponseCallback<String> responseCallback) {
        Object[] objArr = {waybillId, phone, new Byte(fromCache ? (byte) 1 : 0), secondPhone, new Byte(option ? (byte) 1 : 0), new Integer(phoneType), new Byte(phoneEncrypted ? (byte) 1 : 0), new Byte(secondPhoneEncrypted ? (byte) 1 : 0), responseCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14917553)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14917553);
            return;
        }
        WaybillBean waybill = CsiServiceHelper.getWaybillSafely(waybillId);
        if (waybill == null) {
            responseCallback.onFailure(CsiError.WAYBILL_NOT_FOUND);
        } else if (!PrivacyPhoneHelper.enablePrivacyProtect(waybill.isOpenCustomerPhoneProtect)) {
            responseCallback.onFailure(CsiError.PRIVACY_PROTECT_CLOSED);
        } else {
            // The first phone is decrypted whenever the flag is set, even if it is empty; a
            // CsiError from decrypt goes straight to the callback and stops the call.
            String decryptedPhone = phone;
            if (phoneEncrypted) {
                try {
                    decryptedPhone = CsiServiceHelper.decrypt(phone, 0);
                } catch (CsiError e) {
                    responseCallback.onFailure(e);
                    return;
                }
            }
            // Copied into a final local because the lambdas below can only capture effectively
            // final variables.
            String finalPhone = decryptedPhone;
            // The cached path ignores secondPhone, option and secondPhoneEncrypted entirely.
            if (fromCache) {
                ThreadUtils.execute(() -> queryPrivacyPhoneCallback(responseCallback, waybillId, finalPhone, phoneType));
                return;
            }
            String decryptedSecondPhone = secondPhone;
            // Unlike the first phone, an empty or null second phone is passed through undecrypted
            // even when it is flagged as encrypted.
            if (secondPhoneEncrypted && !TextUtils.isEmpty(secondPhone)) {
                try {
                    decryptedSecondPhone = CsiServiceHelper.decrypt(secondPhone, 0);
                } catch (CsiError e) {
                    responseCallback.onFailure(e);
                    return;
                }
            }
            String finalSecondPhone = decryptedSecondPhone;
            // phoneType 0 requests the primary number; any other value, for example 1, passes
            // isPrimary = false.
            ThreadUtils.execute(() -> requestPrivacyPhone(waybill, finalPhone, finalSecondPhone, option, phoneType == 0, responseCallback));
        }
    }

    /**
     * Synchronous cache read. A parsed waybill id of 0 is treated as absent and throws
     * WAYBILL_NOT_FOUND before any lookup. phoneType 0 reads getPrivacyNumber and every other
     * value reads the custom backup number. A null or empty result throws PRIVACY_PHONE_EMPTY, so
     * a returned string is never empty.
     */
    @Override // com.meituan.banma.csi.service.business.IContact
    public String getPrivacyPhoneCache(String waybillId, String phone, int phoneType) throws CsiError {
        Object[] objArr = {waybillId, phone, new Integer(phoneType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15603329)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15603329);
        }
        long parsedWaybillId = CommonUtils.parseWaybillId(waybillId);
        if (parsedWaybillId == 0) {
            throw CsiError.WAYBILL_NOT_FOUND;
        }
        String privacyNumber = phoneType == 0 ? PrivacyPhoneHelper.getPrivacyNumber(parsedWaybillId, phone) : PrivacyPhoneHelper.getCustomBackupPrivacyNumber(parsedWaybillId, phone);
        if (!TextUtils.isEmpty(privacyNumber)) {
            return privacyNumber;
        }
        throw CsiError.PRIVACY_PHONE_EMPTY;
    }

    /**
     * Opens a dialer screen for the number rather than placing the call directly; the context is
     * the current activity if there is one, else the application context.
     */
    @Override // com.meituan.banma.csi.service.business.IContact
    public void callPhone(String number) throws CsiError {
        Object[] objArr = {number};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6177517)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6177517);
            return;
        }
        Context context = CsiInfoHelper.getCurActivity();
        if (context == null) {
            context = AppContext.getContext();
        }
        // The number is appended as is, so "123" becomes tel:123; no encoding or validation is
        // applied.
        Uri telUri = Uri.parse("tel:" + number);
        Intent intent = new Intent("android.intent.action.DIAL", telUri);
        // DIAL is tried first; if no activity handles it, VIEW on the same URI is tried, and only
        // when both fail is CALL_FAILED thrown, without starting anything.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent("android.intent.action.VIEW", telUri);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Logger2.info("IContact", "callPhone fail! number=" + number + ", 没有支持的应用");
                throw CsiError.CALL_FAILED;
            }
        }
        try {
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // resolveActivity is called again only to log which component took the intent.
            Logger2.info("IContact", "callPhone=" + number + ", " + intent.resolveActivity(context.getPackageManager()));
        } catch (Exception e) {
            // Any exception from starting the activity is logged and rethrown as CALL_FAILED, so
            // callers see a single error type.
            Logger2.error("IContact", e);
            throw CsiError.CALL_FAILED;
        }
    }

    /**
     * Persists the number through the CallingNumberModel singleton; getCallingNumber reads back
     * from the same model.
     */
    @Override // com.meituan.banma.csi.service.business.IContact
    public void setCallingNumber(String number) {
        Object[] objArr = {number};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14382912)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14382912);
        } else {
            CallingNumberModel.getInstance().saveCallingNumberToLocal(number);
        }
    }

    /**
     * Never throws or reports back; the three outcomes (id parsed as 0, entry removed, no cached
     * entry) are only logged.
     */
    @Override // com.meituan.banma.csi.service.business.IContact
    public void clearPrivacyPhone(String waybillId) {
        Object[] objArr = {waybillId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13073379)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13073379);
            return;
        }
        long parsedWaybillId = CommonUtils.parseWaybillId(waybillId);
        if (parsedWaybillId == 0) {
            Logger2.info("IContact", "clearPrivacyPhone失败，入参错误");
        } else if (PrivacyPhoneModel.getInstance().removePrivacyPhoneByWaybillId(parsedWaybillId)) {
            Logger2.info("IContact", "clearPrivacyPhone成功，waybillId=" + waybillId);
        } else {
            Logger2.info("IContact", "clearPrivacyPhone找不到对应缓存，waybillId" + waybillId);
        }
    }

    /**
     * Returns whatever CallingNumberModel currently holds, which is what setCallingNumber writes.
     */
    @Override // com.meituan.banma.csi.service.business.IContact
    public String getCallingNumber() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4300213) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4300213) : CallingNumberModel.getInstance().getCallingNumber();
    }
}
