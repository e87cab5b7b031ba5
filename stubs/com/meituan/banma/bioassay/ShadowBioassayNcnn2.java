/*
 * Stand-in for the native liveness detector libbioassay2, which can't load on this host. It takes
 * BioassayNcnn2's native methods under Robolectric (registered in robolectric.properties) and drives
 * the detector callbacks from the frames it is given: the luminance of each NV21 frame decides a bad
 * frame (too dark or bright: 1; nothing in view: 3), an accepted frame, and an action passed once the
 * face region has changed enough (a blink, an open mouth, a turn) within the action's time; a best
 * frame of each passed action goes out as a grey JPEG, signed (HMAC-SHA256) with the configured secret.
 */
package com.meituan.banma.bioassay;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Plays the detector on the JVM from each frame's luminance plane: a frame whose mean is below 40
 * or above 230 is reported bad (1), one whose standard deviation is under 8 is reported bad (3),
 * and any other is accepted. An action passes once at least three frames are accepted and the mean
 * of the central half-by-half region has moved by 12 or more, and then a grey JPEG goes out with
 * its HMAC hex. An action fails when its seconds run out, which are 10 when unset or not positive.
 * Frames count only after bioassayConfig and setCallback are followed by startBioassay.
 */
@Implements(BioassayNcnn2.class)
public class ShadowBioassayNcnn2 {
    private static final int BAD_LIGHT = 1;
    private static final int BAD_NO_FACE = 3;
    private static final int MIN_ACCEPTED = 3;
    private static final double CHANGE_TO_PASS = 12.0;

    private Bioassay2Callback callback;
    private int[] actions = new int[0];
    private int[] seconds = new int[0];
    private byte[] secret = new byte[0];
    private boolean running;
    private int index;
    private long actionStart;
    private int accepted;
    private double lowest;
    private double highest;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int bioassayInit(String modelDir, int model) {
        return 0;
    }

    @Implementation
    protected void bioassayDeInit(int model) {
    }

    @Implementation
    protected int bioassayConfig(int[] actList, int[] actTime, int bestFrame, int actNum, byte[] key, int front) {
        actions = actList == null ? new int[0] : actList;
        seconds = actTime == null ? new int[0] : actTime;
        secret = key == null ? new byte[0] : key;
        return 0;
    }

    @Implementation
    protected int setCallback(Bioassay2Callback bioassay2Callback) {
        callback = bioassay2Callback;
        return 0;
    }

    @Implementation
    protected String getLibVersion() {
        return "stand-in";
    }

    @Implementation
    protected String getModelVersion(int model) {
        return "stand-in-" + model;
    }

    @Implementation
    protected int startBioassay() {
        running = actions.length > 0 && callback != null;
        index = 0;
        if (running) {
            startAction();
        }
        return 0;
    }

    @Implementation
    protected int stopBioassay() {
        running = false;
        return 0;
    }

    @Implementation
    protected void bioassay(int width, int height, int stride, byte[] frame) {
        if (!running || frame == null || frame.length < width * height) {
            return;
        }
        int type = actions[index];
        if (SystemClock.uptimeMillis() - actionStart > seconds(index) * 1000L) {
            running = false;
            callback.actionResultOnCall(type, 0);
            callback.bioassayResultOnCall(0);
            return;
        }
        double mean = mean(frame, width, 0, 0, width, height);
        if (mean < 40 || mean > 230) {
            callback.badFrameOnCall(type, BAD_LIGHT);
            return;
        }
        double spread = spread(frame, width, height, mean);
        if (spread < 8) {
            callback.badFrameOnCall(type, BAD_NO_FACE);
            return;
        }
        double face = mean(frame, width, width / 4, height / 4, width * 3 / 4, height * 3 / 4);
        float[] info = new float[16];
        info[0] = (float) mean;
        info[1] = (float) spread;
        callback.frameOnCall(type, info);
        accepted++;
        lowest = Math.min(lowest, face);
        highest = Math.max(highest, face);
        if (accepted >= MIN_ACCEPTED && highest - lowest >= CHANGE_TO_PASS) {
            byte[] jpeg = jpeg(frame, width, height);
            callback.bestFrameOnCall(type, jpeg, jpeg.length, sign(jpeg), info);
            callback.actionResultOnCall(type, 1);
            if (++index < actions.length) {
                startAction();
            } else {
                running = false;
                callback.bioassayResultOnCall(1);
            }
        }
    }

    private void startAction() {
        actionStart = SystemClock.uptimeMillis();
        accepted = 0;
        lowest = Double.MAX_VALUE;
        highest = -Double.MAX_VALUE;
        callback.actionStartOnCall(actions[index]);
    }

    private int seconds(int i) {
        return i < seconds.length && seconds[i] > 0 ? seconds[i] : 10;
    }

    private static double mean(byte[] y, int width, int left, int top, int right, int bottom) {
        long sum = 0;
        for (int row = top; row < bottom; row++) {
            for (int col = left; col < right; col++) {
                sum += y[row * width + col] & 0xff;
            }
        }
        return (double) sum / Math.max(1, (right - left) * (bottom - top));
    }

    private static double spread(byte[] y, int width, int height, double mean) {
        double sum = 0;
        for (int i = 0; i < width * height; i++) {
            double d = (y[i] & 0xff) - mean;
            sum += d * d;
        }
        return Math.sqrt(sum / (width * height));
    }

    /** The frame's luminance plane as a grey JPEG, encoded by the host JVM. */
    private static byte[] jpeg(byte[] nv21, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        image.getRaster().setDataElements(0, 0, width, height, Arrays.copyOf(nv21, width * height));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }

    private byte[] sign(byte[] image) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.length > 0 ? secret : new byte[1], "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(image)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().getBytes();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
