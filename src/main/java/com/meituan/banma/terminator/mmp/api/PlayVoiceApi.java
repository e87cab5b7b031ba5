/*
 * Starts audio playback for the playVoice call, from a local file path or from a sound type,
 * through the shared AudioPlayerModel. Each call makes a random soundId, stores it with setPath
 * before playing, and returns it in the success object. A per-call AtomicBoolean lets the callback
 * get one answer only: the success sent right after the play request, or an error from the player,
 * whichever sets it first. Non-inner apps get onFail(null).
 */
package com.meituan.banma.terminator.mmp.api;

import android.text.TextUtils;

import com.meituan.banma.terminator.mmp.bean.PlayVoiceParams;
import com.meituan.banma.terminator.utils.FileUtil;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.banma.terminator.voice.AudioPlayerModel;
import com.meituan.banma.terminator.voice.VoiceCallback;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class PlayVoiceApi extends ApiFunction<PlayVoiceParams, Empty> {
    @Override
    public void a(String methodName, PlayVoiceParams params, IApiCallback callback) {
        LogUtils2.logObject("PlayVoiceApi", "invoke play voice");
        if (!isInnerApp()) {
            callback.onFail(null);
            return;
        }
        final String soundId = UUID.randomUUID().toString();
        final AtomicBoolean answered = new AtomicBoolean(false);
        // A non-empty filePath takes priority; soundType is tried only when filePath is null or
        // empty.
        if (params != null && !TextUtils.isEmpty(params.filePath)) {
            // An http URL maps to null, so only local paths, with any file prefix stripped, are
            // passed to the file check.
            final String filePath = FileUtil.isHttpUrl(params.filePath) ? null : FileUtil.stripFilePrefix(params.filePath);
            if (FileUtil.isLocalFileNonEmpty(filePath)) {
                AudioPlayerModel.getInstance().setPath(soundId);
                // Only onError answers the caller; onFailure and onSuccess are left empty, so
                // their status codes are dropped.
                AudioPlayerModel.getInstance().playPath(50000001, filePath, params.loopPlayback, new VoiceCallback() {
                    @Override
                    public void onError(int statusCode) {
                        super.onError(statusCode);
                        if (answered.compareAndSet(false, true)) {
                            reportError(callback, "音频播放失败", "10007");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode) {
                    }

                    @Override
                    public void onSuccess(int statusCode) {
                    }
                });
                // Success is sent as soon as playback is requested. Only the first answer, success
                // or onError, reaches the callback.
                if (answered.compareAndSet(false, true)) {
                    reportSuccess(callback, soundId);
                }
            } else {
                // Error code 10002 is sent when the path does not pass the non-empty local file
                // check.
                reportError(callback, "音频文件不存在", "10002");
            }
        } else if (params != null && params.soundType != 0) {
            // Reached when filePath is null or empty and soundType is non-zero.
            AudioPlayerModel.getInstance().setPath(soundId);
            AudioPlayerModel.getInstance().playResource(params.soundType, params.loopPlayback, new VoiceCallback() {
                @Override
                public void onError(int statusCode) {
                    super.onError(statusCode);
                    if (answered.compareAndSet(false, true)) {
                        reportError(callback, "暂不支持播放该类型音频", "10004");
                    }
                }

                @Override
                public void onFailure(int statusCode) {
                }

                @Override
                public void onSuccess(int statusCode) {
                }
            });
            // Same first-answer rule as the file branch: success is sent unless onError has
            // already answered.
            if (answered.compareAndSet(false, true)) {
                reportSuccess(callback, soundId);
            }
        } else if (params != null && TextUtils.isEmpty(params.filePath)) {
            // Reached when params is present but has an empty filePath and a soundType of 0.
            reportError(callback, "音频文件不存在", "10002");
        } else {
            // Reached only when params is null.
            reportError(callback, "暂不支持播放该类型音频", "10004");
        }
    }

    /**
     * The success object carries only soundId; a put failure is printed and the object is still
     * sent.
     */
    private void reportSuccess(IApiCallback callback, String soundId) {
        JSONObject object = new JSONObject();
        try {
            object.put("soundId", soundId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onSuccess(object);
    }


    /**
     * Builds an object with errMsg and errCode, the code kept as a string such as "10004", and
     * passes it to onFail.
     */
    private void reportError(IApiCallback callback, String errMsg, String errCode) {
        JSONObject object = new JSONObject();
        try {
            object.put("errMsg", errMsg);
            object.put("errCode", errCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onFail(object);
    }
}
