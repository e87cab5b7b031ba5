/*
 * Plays short prompt clips for face-check actions and errors through a SoundPool, keeping one clip
 * current and refusing new ones while its nominal duration lasts or a phone call is active. init
 * stores the application context, loads ten clips into the pool keyed by type and registers a
 * receiver whose call-state updates pause, resume and gate playback through the shared calling
 * flag; release undoes both. Timing is judged from recorded start times and stored durations, not
 * from the pool's own playback state.
 */
package com.meituan.banma.bioassay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.bioassay.bean.ActionBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SoundManager {
    /**
     * While set and PatchProxy.isSupport accepts a call, the methods below, constructors included,
     * run or return PatchProxy.accessDispatch instead of their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Application context set by init and cleared by release; once a clip is found, play
     * dereferences it and soundPool, so it needs init to have run and no release since.
     */
    public Context context;
    /**
     * Last clip that play started successfully; isSoundPlaying and stopPlayingSound measure from
     * it.
     */
    public Sound currentSound;
    /**
     * Set to 10 by the constructor; sizes both the SparseArray and the SoundPool's simultaneous
     * stream limit.
     */
    public int maxStreams;
    public PhoneStateReceiver phoneStateReceiver;
    /**
     * Reset to false whenever a pool is built and set true by the load listener.
     */
    public boolean poolReady;
    public SoundPool soundPool;
    /**
     * Clips by type key: the four ActionBean types and codes 11 to 16. A repeated init reuses this
     * array, so its puts replace earlier entries with the same key.
     */
    public SparseArray<Sound> sounds;
    /**
     * True while the phone rings or a call is off-hook, per the receiver; play refuses to start
     * while it is set.
     */
    public boolean calling;

    /**
     * One loaded clip: its pool sample id, its nominal length, the stream id of its latest play
     * and when that play started.
     */
    private static class Sound {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Nominal length; isPlaying multiplies it by 1000 before comparing it with a
         * TimeManager.currentTime difference.
         */
        public int duration;
        /**
         * Zero until the clip is first played, so a never-played clip does not count as playing.
         */
        public long lastPlayTime;
        public int soundId;
        /**
         * Stream id from SoundPool.play; 0 means that play did not start.
         */
        public int streamId;

        public Sound(int soundId, int duration) {
            Object[] objArr = {Integer.valueOf(soundId), Integer.valueOf(duration)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3579094)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3579094);
                return;
            }
            this.soundId = soundId;
            this.duration = duration;
        }

        public boolean isPlaying() {
            boolean playing = false;
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10472734)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10472734)).booleanValue();
            }
            // Example: duration 2 and lastPlayTime 10000 give true for times 10000 to 11999 and
            // false from 12000 on.
            if (TimeManager.currentTime() - this.lastPlayTime < ((long) (this.duration * 1000))) {
                playing = true;
            }
            return playing;
        }

        @Override
        public String toString() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2110491)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2110491);
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Sound{soundId=");
            stringBuilder.append(this.soundId);
            stringBuilder.append(", streamId=");
            stringBuilder.append(this.streamId);
            stringBuilder.append(", duration=");
            stringBuilder.append(this.duration);
            stringBuilder.append(", lastPlayTime=");
            stringBuilder.append(this.lastPlayTime);
            stringBuilder.append("}");
            return stringBuilder.toString();
        }
    }

    /**
     * Reacts to call broadcasts by updating the outer calling flag and pausing or resuming every
     * stream in the pool; it holds no state of its own.
     */
    private class PhoneStateReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private PhoneStateReceiver() {
            Object[] objArr = new Object[]{SoundManager.this};
            ChangeQuickRedirect changeQuickRedirect = PhoneStateReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16750061)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16750061);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] objArr = new Object[]{context, intent};
            ChangeQuickRedirect changeQuickRedirect = PhoneStateReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10942229)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10942229);
                return;
            }
            String action = intent.getAction();
            Logger2.error("SoundManager", "onReceive action=" + action);
            if (!TextUtils.isEmpty(action)) {
                // An outgoing call pauses the pool but sets calling to false, so this action alone
                // does not block play.
                if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
                    SoundManager.this.calling = false;
                    if (SoundManager.this.soundPool != null) {
                        SoundManager.this.soundPool.autoPause();
                    }
                } else if (action.equals("android.intent.action.PHONE_STATE")) {
                    // Reads the current call state from TelephonyManager rather than from the
                    // intent's extras; if the service is unavailable nothing changes.
                    TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService("phone");
                    if (telephonyManager != null) {
                        Logger2.error("SoundManager", "onReceive phone state=" + telephonyManager.getCallState());
                        switch (telephonyManager.getCallState()) {
                            // Back to idle: clears calling and resumes the streams autoPause
                            // paused.
                            case TelephonyManager.CALL_STATE_IDLE:
                                SoundManager.this.calling = false;
                                if (SoundManager.this.soundPool != null) {
                                    SoundManager.this.soundPool.autoResume();
                                    return;
                                }
                                return;
                            // Ringing and off-hook share one branch: both block new plays and
                            // pause active streams.
                            case TelephonyManager.CALL_STATE_RINGING:
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                SoundManager.this.calling = true;
                                if (SoundManager.this.soundPool != null) {
                                    SoundManager.this.soundPool.autoPause();
                                    return;
                                }
                                return;
                            // Any other state value just clears calling without touching the pool.
                            default:
                                SoundManager.this.calling = false;
                                return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only prepares the empty clip array; no pool exists until init, and before it play finds no
     * clip and only logs.
     */
    public SoundManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SoundManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11469108)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11469108);
            return;
        }
        this.maxStreams = 10;
        this.sounds = new SparseArray<>(this.maxStreams);
        this.poolReady = false;
        this.calling = false;
    }

    public void init(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = SoundManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12622014)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12622014);
            return;
        }
        // Keeps the application context so the stored reference does not hold an activity; the
        // caller's own context still goes to initSoundPool for loading clips.
        this.context = context.getApplicationContext();
        initSoundPool(context);
        // The receiver is registered on the same application context that release later passes to
        // unregister.
        registerPhoneStateReceiver(this.context);
    }

    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SoundManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12858091)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12858091);
            return;
        }
        // Unregisters while the context is still set, since it is nulled at the end.
        if (this.context != null) {
            unregisterPhoneStateReceiver(this.context);
        }
        // After release the clip array stays filled but the pool is gone, so init must run again
        // before play.
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool.setOnLoadCompleteListener(null);
            this.soundPool = null;
        }
        this.context = null;
    }

    public void play(int soundType) {
        Object[] objArr = new Object[]{Integer.valueOf(soundType)};
        ChangeQuickRedirect changeQuickRedirect = SoundManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3856866)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3856866);
        } else if (isSoundPlaying()) {
            Logger2.error("SoundManager", "cannot play soundType=" + soundType + ", " + this.currentSound + " is playing");
        } else if (this.calling) {
            Logger2.error("SoundManager", "cannot play, is calling");
        } else {
            Sound sound = this.sounds.get(soundType);
            if (sound == null) {
                Logger2.error("SoundManager", "cannot play soundType=" + soundType + ", " + sound);
            } else if (((AudioManager) this.context.getSystemService("audio")) == null) {
                Logger2.error("SoundManager", "cannot play soundType=" + soundType + ", " + sound + " audioManager is null");
            } else {
                // Full volume on both channels, priority 1, no looping (loop 0) and normal rate
                // 1.0.
                sound.streamId = this.soundPool.play(sound.soundId, 1.0f, 1.0f, 1, 0, 1.0f);
                // A 0 stream id leaves currentSound as it was, so the previous clip's window still
                // governs the next call.
                if (sound.streamId == 0) {
                    Logger2.error("SoundManager", "cannot play soundType=" + soundType + ", " + sound + " not loaded");
                    return;
                }
                this.currentSound = sound;
                // Starting the window here blocks further plays; for example the blink clip
                // (duration 1) blocks play until 1000 time units have passed.
                this.currentSound.lastPlayTime = TimeManager.currentTime();
                Logger2.error("SoundManager", "sound played soundType=" + soundType + ", " + sound);
            }
        }
    }

    public boolean isSoundPlaying() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SoundManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1526671)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1526671)).booleanValue();
        }
        // Judged only from the recorded start time and duration, so a clip paused by autoPause
        // still counts as playing until its window ends.
        if (this.currentSound != null) {
            return this.currentSound.isPlaying();
        }
        return false;
    }

    public void stopPlayingSound() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SoundManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12229339)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12229339);
        } else if (this.currentSound != null && this.currentSound.isPlaying()) {
            Logger2.error("SoundManager", "stopPlayingSound " + this.currentSound);
            if (this.soundPool != null) {
                this.soundPool.stop(this.currentSound.streamId);
            }
            this.currentSound = null;
        }
    }

    private void initSoundPool(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = SoundManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14906739)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14906739);
            return;
        }
        Logger2.debug("SoundManager", "initSoundPool");
        // Releases any pool from an earlier init before building a new one, and clears poolReady
        // so the flag reflects only the new pool.
        if (this.soundPool != null) {
            this.soundPool.release();
        }
        this.poolReady = false;
        try {
            // If construction throws, the method returns without loading any clips.
            this.soundPool = new SoundPool(this.maxStreams, AudioManager.STREAM_MUSIC, 100);
        } catch (Exception e) {
            Logger2.debug("SoundManager", e);
            return;
        }
        // The listener is attached before any load call so no completion is missed.
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Loading is finished once the sample id reaches the number of sounds
                if (sampleId >= SoundManager.this.sounds.size()) {
                    Logger2.debug("SoundManager", "SoundPoolInitCompleted");
                    SoundManager.this.poolReady = true;
                }
            }
        });
        // Ten clips load: the four action types, then codes 11 to 16; the third argument is each
        // clip's duration, 1 for blinking and 3 for codes 14 and 15.
        this.sounds.put(ActionBean.TYPE_FACE, loadSound(context, R.raw.bioassay_action_front_face, 2));
        this.sounds.put(ActionBean.TYPE_BLINK, loadSound(context, R.raw.bioassay_action_blink_eyes, 1));
        this.sounds.put(ActionBean.TYPE_OPEN_MOUTH, loadSound(context, R.raw.bioassay_action_open_mouth, 2));
        this.sounds.put(ActionBean.TYPE_SHAKE_HEAD, loadSound(context, R.raw.bioassay_action_shake_head, 2));
        this.sounds.put(11, loadSound(context, R.raw.bioassay_error_msg_light_error, 2));
        this.sounds.put(12, loadSound(context, R.raw.bioassay_error_msg_moving, 2));
        this.sounds.put(13, loadSound(context, R.raw.bioassay_error_msg_no_face, 2));
        this.sounds.put(14, loadSound(context, R.raw.bioassay_error_msg_distance_error, 3));
        this.sounds.put(15, loadSound(context, R.raw.bioassay_error_msg_not_in_center, 3));
        this.sounds.put(16, loadSound(context, R.raw.bioassay_error_msg_not_facing_screen, 2));
    }

    private Sound loadSound(Context context, int resId, int duration) {
        Object[] objArr = new Object[]{context, Integer.valueOf(resId), Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SoundManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8869135)) {
            return (Sound) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8869135);
        }
        // Loads at priority 1 and wraps the returned sample id; it needs soundPool already built,
        // so it is called only from initSoundPool.
        return new Sound(this.soundPool.load(context, resId, 1), duration);
    }

    private void registerPhoneStateReceiver(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = SoundManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3384059)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3384059);
            return;
        }
        try {
            // Registers at most once until unregisterPhoneStateReceiver clears the field.
            if (this.phoneStateReceiver == null) {
                this.phoneStateReceiver = new PhoneStateReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
                intentFilter.addAction("android.intent.action.PHONE_STATE");
                // Registered with SYSTEM_HIGH_PRIORITY, and any Throwable from registration is
                // logged instead of thrown.
                intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
                context.registerReceiver(this.phoneStateReceiver, intentFilter);
            }
        } catch (Throwable e) {
            Logger2.error("SoundManager", e);
        }
    }

    private void unregisterPhoneStateReceiver(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = SoundManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8000989)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8000989);
            return;
        }
        try {
            // The field is cleared only after a successful unregister; a failure is logged and
            // leaves it set.
            if (this.phoneStateReceiver != null) {
                context.unregisterReceiver(this.phoneStateReceiver);
                this.phoneStateReceiver = null;
            }
        } catch (Throwable e) {
            Logger2.error("SoundManager", e);
        }
    }
}
