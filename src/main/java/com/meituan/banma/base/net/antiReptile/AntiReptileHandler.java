/*
 * Turns a response whose code is 406 and whose requestCode is non-empty into a YodaConfirm
 * verification, and relays the outcome to the app. A response enters through handleResponse or
 * handleAntiReptile and is checked by needsYodaConfirm. Verification then starts on the activity
 * from the configured ActivityProvider. YodaConfirm callbacks go to onYodaResponse and
 * onYodaCancel, which pass them to the AntiReptileListener from the HTTP config. Both
 * collaborators are looked up again in BanmaNetManager's HTTP config on each call, so a missing
 * config or provider silently skips that step. Most methods first ask PatchProxy.isSupport and,
 * when it is true, run PatchProxy.accessDispatch instead of their own body.
 */
package com.meituan.banma.base.net.antiReptile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.e;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.R;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AntiReptileHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Forwards only the response's code and customData, so no other response field affects the
     * decision.
     */
    public static void handleResponse(@NonNull BaseBanmaResponse response) {
        Object[] objArr = new Object[]{response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1563066)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1563066);
        } else {
            handleAntiReptile(response.code, response.customData);
        }
    }

    public static void handleAntiReptile(int code, CustomData customData) {
        Object[] objArr = {Integer.valueOf(code), customData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8347181)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8347181);
        } else if (needsYodaConfirm(code, customData)) {
            Logger2.info("AntiReptileHandler", "handleResponse: " + customData.requestCode);
            // If no activity is available or it is finishing, the request is dropped after the log
            // line. startYodaConfirm is never reached, so no listener callback fires.
            FragmentActivity activity = getTopActivity();
            if (activity != null && !activity.isFinishing()) {
                startYodaConfirm(activity, customData.requestCode);
            }
        }
    }

    /**
     * True only for code 406 with a non-null customData whose requestCode is non-empty. For
     * example, code 200 gives false whatever the requestCode, as does code 406 with a null
     * customData.
     */
    public static boolean needsYodaConfirm(int code, @Nullable CustomData customData) {
        Object[] objArr = {Integer.valueOf(code), customData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1799267) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1799267)).booleanValue() : code == 406 && customData != null && !TextUtils.isEmpty(customData.requestCode);
    }

    /**
     * Builds a YodaConfirm for the activity and registers the BanmaAntiReptileYodaSlideDialogTheme
     * style as its business UI config. It then starts the check for requestCode and finally tells
     * the listener that the check began.
     */
    public static void startYodaConfirm(@NonNull final FragmentActivity activity, @NonNull final String requestCode) {
        Object[] objArr = {activity, requestCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3559361)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3559361);
            return;
        }
        Logger2.info("AntiReptileHandler", "startYodaConfirm() called with: requestCode = [" + requestCode + "]");
        try {
            // The callback parameters shadow the outer requestCode, so each callback reports the
            // code that YodaConfirm passes back, not the one this call started with.
            YodaConfirm.getInstance(activity, new YodaResponseListener() {
                @Override
                public void onYodaResponse(String requestCode, String responseCode) {
                    Logger2.info("AntiReptileHandler", "onYodaResponse() called with: requestCode = [" + requestCode + "], responseCode = [" + responseCode + "]");
                    AntiReptileHandler.onYodaResponse(requestCode, responseCode);
                }

                @Override
                public void onCancel(String requestCode) {
                    Logger2.info("AntiReptileHandler", "onCancel() called with: requestCode = [" + requestCode + "]");
                    AntiReptileHandler.onYodaCancel(requestCode);
                }

                @Override
                public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                    // Errors are only logged and no AntiReptileListener method is called, so the
                    // listener hears neither a response nor a cancel for this requestCode.
                    Logger2.info("AntiReptileHandler", "onError() called with: requestCode = [" + requestCode + "], error = [" + error + "]");
                }
            }).registerBusinessUIConfig(e.a().a(R.style.BanmaAntiReptileYodaSlideDialogTheme)).startConfirm(requestCode);
            // Runs only after startConfirm returns normally. If building or starting the check
            // throws, the catch below logs the exception and onConfirmStart is never called.
            notifyConfirm(activity, requestCode);
        } catch (Exception e) {
            Logger2.error("AntiReptileHandler", e);
        }
    }

    /**
     * Plain pass-through with no PatchProxy check; notifyResponse looks up the listener.
     */
    public static void onYodaResponse(String requestCode, String responseCode) {
        notifyResponse(requestCode, responseCode);
    }

    /**
     * Plain pass-through with no PatchProxy check; notifyCancel looks up the listener.
     */
    public static void onYodaCancel(String requestCode) {
        notifyCancel(requestCode);
    }

    /**
     * Returns the activity from the ActivityProvider that the HTTP config gives back from
     * getAntiReptileConfig. It returns null when the config or the provider is null, and the
     * provider itself may also return null.
     */
    private static FragmentActivity getTopActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14969555)) {
            return (FragmentActivity) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14969555);
        }
        if (BanmaNetManager.getHttpConfig() != null) {
            ActivityProvider activityProvider = BanmaNetManager.getHttpConfig().getAntiReptileConfig();
            if (activityProvider != null) {
                return activityProvider.getActivity();
            }
        }
        return null;
    }

    /**
     * Every notify method reads the listener from getBackupConfig at the moment it is called. A
     * listener set or cleared between start and response therefore affects only later callbacks. A
     * null config or null listener makes the call a no-op.
     */
    private static void notifyConfirm(FragmentActivity activity, String requestCode) {
        Object[] objArr = {activity, requestCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5407383)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5407383);
            return;
        }
        if (BanmaNetManager.getHttpConfig() != null) {
            AntiReptileListener listener = BanmaNetManager.getHttpConfig().getBackupConfig();
            if (listener != null) {
                listener.onConfirmStart(activity, requestCode);
            }
        }
    }

    /**
     * Same lookup as notifyConfirm; delivers the requestCode and responseCode from YodaConfirm.
     */
    private static void notifyResponse(String requestCode, String responseCode) {
        Object[] objArr = {requestCode, responseCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 645970)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 645970);
            return;
        }
        if (BanmaNetManager.getHttpConfig() != null) {
            AntiReptileListener listener = BanmaNetManager.getHttpConfig().getBackupConfig();
            if (listener != null) {
                listener.onResponse(requestCode, responseCode);
            }
        }
    }

    /**
     * Same lookup as notifyConfirm; delivers only the requestCode of the cancelled check.
     */
    private static void notifyCancel(String requestCode) {
        Object[] objArr = {requestCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3796729)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3796729);
            return;
        }
        if (BanmaNetManager.getHttpConfig() != null) {
            AntiReptileListener listener = BanmaNetManager.getHttpConfig().getBackupConfig();
            if (listener != null) {
                listener.onCancel(requestCode);
            }
        }
    }
}
