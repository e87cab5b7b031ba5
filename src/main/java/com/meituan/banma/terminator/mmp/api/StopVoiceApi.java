/*
 * Stops voice playback on request from an MMP page, but only when the request names the sound that
 * AudioPlayerModel is playing now. The request is logged first. Any other case fails with a null
 * payload, including a caller that is not the inner app, null params, an empty soundId or a
 * soundId that does not match the player's current path.
 */
package com.meituan.banma.terminator.mmp.api;

import android.text.TextUtils;

import com.meituan.banma.terminator.mmp.bean.StopVoiceParams;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.banma.terminator.voice.AudioPlayerModel;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class StopVoiceApi extends ApiFunction<StopVoiceParams, Empty> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(String str, StopVoiceParams stopVoiceParams, IApiCallback iApiCallback) {
        Object[] objArr = {str, stopVoiceParams, iApiCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8986474)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8986474);
            return;
        }
        LogUtils2.log("StopVoiceApi", (Object) "invoke stop voice");
        // Null params fall through to the shared onFail at the end, just as callers that are not
        // the inner app do.
        if (isInnerApp() && stopVoiceParams != null) {
            // Only the sound that is currently playing can be stopped
            if (TextUtils.isEmpty(stopVoiceParams.soundId) || !stopVoiceParams.soundId.equals(AudioPlayerModel.getInstance().getPath())) {
                iApiCallback.onFail(null);
                return;
            }
            // Playback is stopped only after the soundId has matched, so a stale id cannot stop a
            // newer sound.
            AudioPlayerModel.getInstance().stopPlayer();
            iApiCallback.onSuccess(new JSONObject());
            return;
        }
        // Reached when the caller is not the inner app or when stopVoiceParams is null.
        iApiCallback.onFail(null);
    }
}
