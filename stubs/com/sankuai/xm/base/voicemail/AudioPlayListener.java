// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: voice-message playing events.
package com.sankuai.xm.base.voicemail;

import android.media.MediaPlayer;

public interface AudioPlayListener {
    void onPrepared(MediaPlayer mediaPlayer);

    void onCompletion(MediaPlayer mediaPlayer);

    boolean onError(MediaPlayer mediaPlayer, int what, int extra);
}
