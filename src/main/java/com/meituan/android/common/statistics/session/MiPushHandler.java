/*
 * Keeps a process-wide flag noting that an intent carrying the mipush service extra has been seen.
 * isMiPush sets the flag when such an intent arrives and otherwise just returns it, so it stays
 * true across later intents until updateMiPush clears it whenever SessionBeanManager.resetMiPush
 * accepts the session.
 */
package com.meituan.android.common.statistics.session;

import android.content.Intent;
import android.os.Bundle;

public class MiPushHandler {

    public boolean mMiPushFlag;
    public static final String KEY_MI_PUSH_SERVICE_INTENT = "mipush_serviceIntent";

    private MiPushHandler() {
        mMiPushFlag = false;
    }

    /**
     * The holder class is loaded, and the single instance created, only on the first getInstance
     * call.
     */
    private static class Holder {
        public static final MiPushHandler INSTANCE = new MiPushHandler();
    }

    public static MiPushHandler getInstance() {
        return Holder.INSTANCE;
    }

    public boolean getMiPush() {
        return mMiPushFlag;
    }

    public void updateMiPush(SessionBean currentSessionCache) {
        if (SessionBeanManager.resetMiPush(currentSessionCache)) {
            mMiPushFlag = false;
        }
    }

    public boolean isMiPush(Intent intent) {
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (bundle != null && bundle.get(KEY_MI_PUSH_SERVICE_INTENT) != null) {
            mMiPushFlag = true;
        }
        return mMiPushFlag;
    }
}
