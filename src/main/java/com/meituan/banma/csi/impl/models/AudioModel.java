/*
 * Records microphone audio to an AAC file through one shared instance. startRecording builds or
 * reuses a recorder from the privacy layer for the given scene token, configures and starts it,
 * and reports the output path. stopRecording ends and releases that recorder. The recording flag
 * and the recorder field are shared by both calls, so a start must succeed before a stop is
 * accepted. Each method first lets PatchProxy substitute a dispatched implementation before
 * running its own body.
 */
package com.meituan.banma.csi.impl.models;

import android.media.MediaRecorder;
import android.text.format.DateFormat;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyMediaRecorder;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.AudioData;
import com.meituan.banma.csi.impl.utils.FilePathUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class AudioModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only from a successful start until the next stopRecording; it rejects a second start
     * and any stop made without a recording.
     */
    public boolean recording;
    public PrivacyMediaRecorder mediaRecorder;
    
    /**
     * The JVM initializes this holder, and so creates the single instance, only when getInstance
     * first reads it.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static AudioModel instance = new AudioModel();

        public static AudioModel getInstance() {
            return instance;
        }
    }
    
    private AudioModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1730792)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1730792);
        } else {
            this.recording = false;
            this.mediaRecorder = null;
        }
    }
    
    public static AudioModel getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7053490)) {
            return (AudioModel) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7053490);
        }
        return SingletonHolder.getInstance();
    }
    
    public void startRecording(String sceneToken, ResponseCallback<AudioData> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{sceneToken, responseCallback}, this, changeQuickRedirect, 9339750)) {
            PatchProxy.accessDispatch(new Object[]{sceneToken, responseCallback}, this, changeQuickRedirect, 9339750);
            return;
        }
        // A second start fails with code 10003 and leaves the running recording untouched.
        if (this.recording) {
            responseCallback.onFailure(new CsiError(10003, "已开启录音，不能重复开启"));
            return;
        }
        // A failed start and stopRecording both release and null the recorder, so the next start
        // creates a fresh one.
        if (this.mediaRecorder == null) {
            this.mediaRecorder = Privacy.createMediaRecorder(sceneToken);
        }
        PrivacyMediaRecorder recorder = this.mediaRecorder;
        // Checked because the privacy layer can yield no recorder; the field then stays null, so a
        // later call tries again.
        if (recorder == null) {
            responseCallback.onFailure(CsiError.RECORDER_UNAVAILABLE);
            return;
        }
        // MediaRecorder requires this order: source, format, encoder and output file before
        // prepare, and prepare before start; breaking it throws IllegalStateException, handled
        // below.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The timestamp has one-second resolution, so two recordings started within the same
            // second get the same path.
            String filePath = FilePathUtils.getFilePathPrefix(true) + createFileName() + ".aac";
            this.mediaRecorder.setOutputFile(filePath);
            this.mediaRecorder.prepare();
            this.mediaRecorder.start();
            // Set only after start returns, so any exception above leaves the flag false and the
            // model idle.
            this.recording = true;
            responseCallback.onSuccess(new AudioData(filePath));
        } catch (IllegalStateException e) {
            Logger2.error("CsiAudioModel", e);
            recorder.reset();
            recorder.release();
            this.mediaRecorder = null;
            responseCallback.onFailure(CsiError.RECORDER_STATE_ERROR);
        } catch (IOException e) {
            recorder.reset();
            recorder.release();
            this.mediaRecorder = null;
            responseCallback.onFailure(CsiError.RECORDER_IO_ERROR);
            Logger2.error("CsiAudioModel", e);
        }
    }
    
    public void stopRecording(ResponseCallback responseCallback) {
        if (PatchProxy.isSupport(new Object[]{responseCallback}, this, changeQuickRedirect, 299751)) {
            PatchProxy.accessDispatch(new Object[]{responseCallback}, this, changeQuickRedirect, 299751);
        } else if (this.recording) {
            // The flag is cleared before stopping, so the model returns to idle even if stop
            // throws; that case resets and releases instead, and the caller still gets success
            // with a null result.
            this.recording = false;
            try {
                this.mediaRecorder.stop();
                this.mediaRecorder.release();
                this.mediaRecorder = null;
            } catch (Exception e) {
                Logger2.error("CsiAudioModel", e);
                this.mediaRecorder.reset();
                this.mediaRecorder.release();
                this.mediaRecorder = null;
            }
            responseCallback.onSuccess(null);
        } else {
            // With no recording the caller gets code 10003, the same code as a duplicate start,
            // told apart only by the message.
            responseCallback.onFailure(new CsiError(10003, "没有正在进行的录音"));
        }
    }
    
    private String createFileName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7886659)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7886659);
        }
        // Uses the current time from a calendar made with the China locale, which still takes the
        // device default time zone; the result is 8 date digits, an underscore and 6 time digits.
        return (String) DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA));
    }
}
