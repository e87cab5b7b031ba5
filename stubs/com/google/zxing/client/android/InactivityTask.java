// Stand-in for the ZXing Android client's inactivity task (com.google.zxing.client.android): run by
// InactivityTimer once the scan screen has been idle for its timeout, it finishes the activity on its
// main thread.
package com.google.zxing.client.android;

import android.app.Activity;

final class InactivityTask implements Runnable {

    private final Activity activity;

    InactivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
