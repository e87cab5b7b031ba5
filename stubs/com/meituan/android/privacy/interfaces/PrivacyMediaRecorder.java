// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
package com.meituan.android.privacy.interfaces;

import android.media.MediaRecorder;
import android.view.Surface;

import java.io.IOException;

/**
 * Forwards each call unchanged to the wrapped MediaRecorder, so recording here runs without any
 * check of its own before a source is set or recording starts.
 */
public class PrivacyMediaRecorder {

    private final MediaRecorder recorder;

    PrivacyMediaRecorder(MediaRecorder recorder) {
        this.recorder = recorder;
    }

    public void setAudioSource(int source) {
        recorder.setAudioSource(source);
    }

    public void setVideoSource(int source) {
        recorder.setVideoSource(source);
    }

    public void setOutputFormat(int format) {
        recorder.setOutputFormat(format);
    }

    public void setOutputFile(String path) {
        recorder.setOutputFile(path);
    }

    public void setAudioEncoder(int encoder) {
        recorder.setAudioEncoder(encoder);
    }

    public void setVideoEncoder(int encoder) {
        recorder.setVideoEncoder(encoder);
    }

    public void setVideoEncodingBitRate(int bitRate) {
        recorder.setVideoEncodingBitRate(bitRate);
    }

    public void setVideoFrameRate(int rate) {
        recorder.setVideoFrameRate(rate);
    }

    public void setVideoSize(int width, int height) {
        recorder.setVideoSize(width, height);
    }

    public void setOrientationHint(int degrees) {
        recorder.setOrientationHint(degrees);
    }

    public void prepare() throws IOException {
        recorder.prepare();
    }

    public void start() {
        recorder.start();
    }

    public void stop() {
        recorder.stop();
    }

    public void reset() {
        recorder.reset();
    }

    public void release() {
        recorder.release();
    }

    public Surface getSurface() {
        return recorder.getSurface();
    }
}
