/*
 * Plays one voice prompt at a time through a single MediaPlayer held by the process-wide instance.
 * playPath sends the local-file voice id to its file path and hands every other id to
 * playResource, which looks the id up in VoiceResourceRegistry and reads the matching raw
 * resource. Both methods stop and release the previous player, build a fresh one, set the stream
 * type and data source, and then call startPlayback, which prepares asynchronously and starts
 * playback once preparation finishes. Outcomes reach the caller's VoiceCallback through the notify
 * helpers, each of which ignores a null callback.
 */
package com.meituan.banma.terminator.voice;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class AudioPlayerModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String path;
    /**
     * The player for the latest request, or null after stopPlayer; each new request replaces it,
     * so only one voice sounds at a time.
     */
    public MediaPlayer mediaPlayer;
    public int streamType;
    /**
     * Id of the latest request, read by the completion log; it is overwritten only after a request
     * passes validation.
     */
    public int voiceId;

    /**
     * The holder class defers creating the instance until getInstance is first called, and class
     * initialisation makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final AudioPlayerModel instance = new AudioPlayerModel();

        public static AudioPlayerModel getInstance() {
            return instance;
        }
    }

    public AudioPlayerModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13720789)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13720789);
            return;
        }
        // Applied to each new player before its data source is set.
        this.streamType = AudioManager.STREAM_MUSIC;
    }

    public static AudioPlayerModel getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13601049)) {
            return (AudioPlayerModel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13601049);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * loop turns on looping. A looping voice does not reach the completion callback, so it plays
     * until stopPlayer or the next play request.
     */
    public void playPath(int voiceId, String path, boolean loop, VoiceCallback voiceCallback) {
        // The boolean is boxed as a Byte for the patch argument array.
        Object[] objArr = {Integer.valueOf(voiceId), path, Byte.valueOf(loop ? (byte) 1 : 0), voiceCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9750091)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9750091);
            return;
        }
        LogUtils2.log("IndependentAudioModel", (Object) ("playByMediaPlayer: " + voiceId + " path:" + path));
        // Only this voice id plays from a local file path; all others come from bundled raw resources
        if (voiceId != 50000001) {
            playResource(voiceId, loop, voiceCallback);
        } else if (TextUtils.isEmpty(path)) {
            LogUtils2.log("IndependentAudioModel", (Object) "local path voice, but path is empty!");
            notifyError(voiceCallback, voiceId);
        } else {
            this.voiceId = voiceId;
            // Stopping first releases the previous player before the field is overwritten with the
            // new one.
            stopPlayer();
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.reset();
            // The stream type has to be set before the player is prepared, and startPlayback
            // prepares it after this.
            setStreamType(this.streamType);
            try {
                this.mediaPlayer.setDataSource(path);
                startPlayback(voiceCallback, loop, voiceId);
            } catch (IOException e) {
                LogUtils2.log("IndependentAudioModel", (Object) ("play music with exception: " + e.getMessage()));
                notifyError(voiceCallback, voiceId);
            }
        }
    }

    public void playResource(int voiceId, boolean loop, VoiceCallback voiceCallback) {
        Object[] objArr = {Integer.valueOf(voiceId), Byte.valueOf(loop ? (byte) 1 : 0), voiceCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9258998)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9258998);
            return;
        }
        // An id with no registered resource fails with onError and leaves the current player
        // untouched; for example 1031 passes this check and 9999 does not.
        if (!VoiceResourceRegistry.getInstance().containsVoice(voiceId)) {
            notifyError(voiceCallback, voiceId);
            return;
        }
        int voiceResId = VoiceResourceRegistry.getInstance().getVoiceResId(voiceId);
        this.voiceId = voiceId;
        stopPlayer();
        AssetFileDescriptor openRawResourceFd = AppContext.getContext().getResources().openRawResourceFd(voiceResId);
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.reset();
        setStreamType(this.streamType);
        try {
            // Raw resources are stored inside the package file, so the player reads them through a
            // descriptor plus the start offset and length of the entry.
            this.mediaPlayer.setDataSource(openRawResourceFd.getFileDescriptor(), openRawResourceFd.getStartOffset(), openRawResourceFd.getLength());
            startPlayback(voiceCallback, loop, voiceId);
        } catch (IOException e) {
            LogUtils2.log("IndependentAudioModel", (Object) ("play music with exception: " + e.getMessage()));
            // Here a data source failure is reported through onFailure, whereas playPath reports
            // the same case through onError.
            notifyFailure(voiceCallback, voiceId);
        } finally {
            // The descriptor is closed whether or not setup succeeded; MediaPlayer no longer needs
            // it once setDataSource returns.
            try {
                openRawResourceFd.close();
            } catch (IOException closeException) {
                LogUtils2.log("IndependentAudioModel", (Object) ("close resource with exception: " + closeException.getMessage()));
            }
        }
    }

    private void startPlayback(final VoiceCallback voiceCallback, final boolean loop, final int voiceId) {
        Object[] objArr = {voiceCallback, Byte.valueOf(loop ? (byte) 1 : 0), Integer.valueOf(voiceId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3419983)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3419983);
            return;
        }
        // prepareAsync returns at once; onPrepared below fires when the source is ready, and only
        // then does playback start.
        this.mediaPlayer.prepareAsync();
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override // android.media.MediaPlayer.OnPreparedListener
            public void onPrepared(MediaPlayer mediaPlayer) {
                LogUtils2.log("IndependentAudioModel", (Object) "start play music");
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(loop);
                    mediaPlayer.start();
                    notifySuccess(voiceCallback, voiceId);
                }
            }
        });
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override // android.media.MediaPlayer.OnCompletionListener
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtils2.log("IndependentAudioModel", (Object) ("play music " + AudioPlayerModel.this.voiceId + " finished"));
                if (mediaPlayer != null) {
                    // The completed player is released here but stays referenced by the field
                    // until the next request or stopPlayer.
                    mediaPlayer.release();
                }
                notifyFailure(voiceCallback, voiceId);
            }
        });
        this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override // android.media.MediaPlayer.OnErrorListener
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                LogUtils2.log("IndependentAudioModel", (Object) "played music with error");
                notifyError(voiceCallback, voiceId);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener as well.
                return true;
            }
        });
    }

    public void stopPlayer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11728149)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11728149);
        } else if (this.mediaPlayer != null) {
            try {
                // isPlaying throws if the player is released or in an error state, for example
                // after the completion listener has released it; the catch lets the finally block
                // run.
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();
                }
            } catch (Throwable e) {
                LogUtils2.log("IndependentAudioModel", (Object) ("stop music with exception: " + e.getMessage()));
            } finally {
                // Release and null always run, so a failed stop still frees the native player and
                // the next request starts from null.
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        }
    }

    /**
     * Each notify helper forwards the voice id to one callback method and does nothing when the
     * callback is null.
     */
    private void notifySuccess(VoiceCallback voiceCallback, int i) {
        Object[] objArr = {voiceCallback, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 777142)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 777142);
        } else if (voiceCallback != null) {
            voiceCallback.onSuccess(i);
        }
    }

    private void notifyFailure(VoiceCallback voiceCallback, int i) {
        Object[] objArr = {voiceCallback, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8014255)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8014255);
        } else if (voiceCallback != null) {
            voiceCallback.onFailure(i);
        }
    }

    private void notifyError(VoiceCallback voiceCallback, int i) {
        Object[] objArr = {voiceCallback, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15947058)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15947058);
        } else if (voiceCallback != null) {
            voiceCallback.onError(i);
        }
    }

    /**
     * A SecurityException from setAudioStreamType is logged and swallowed, leaving the player on
     * its default stream while setup continues.
     */
    private void setStreamType(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15376768)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15376768);
            return;
        }
        try {
            this.mediaPlayer.setAudioStreamType(i);
        } catch (SecurityException e) {
            LogUtils2.log("IndependentAudioModel", "initMusicRes error: " + Log.getStackTraceString(e));
        }
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
