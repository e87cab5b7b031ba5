// Stand-in for the Peacock video SDK's logger (com.dianping.video.log.VideoLogger): writes to logcat,
// tagged with the calling class.
package com.dianping.video.log;

import android.util.Log;

public class VideoLogger {

    private static final VideoLogger INSTANCE = new VideoLogger();

    public static VideoLogger getInstance() {
        return INSTANCE;
    }

    public void log(Class<?> source, String message) {
        Log.i("Peacock", source.getSimpleName() + ": " + message);
    }

    public void logError(Class<?> source, String message) {
        Log.e("Peacock", source.getSimpleName() + ": " + message);
    }
}
