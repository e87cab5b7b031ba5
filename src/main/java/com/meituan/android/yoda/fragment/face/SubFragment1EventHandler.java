/*
 * Forwards each event to the static FaceDetectionSubFragment1.onDetectionEvent.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.interfaces.EventCallback;

public final class SubFragment1EventHandler implements EventCallback {
    /**
     * The handler keeps no state, so one eagerly built instance serves every caller.
     */
    public static final SubFragment1EventHandler instance = new SubFragment1EventHandler();

    private SubFragment1EventHandler() {
    }

    public static EventCallback getInstance() {
        return instance;
    }

    @Override
    public void onEvent() {
        FaceDetectionSubFragment1.onDetectionEvent();
    }
}
