// Stand-in for the KNB web container SDK (ActivityContextProvider): the ActivityProvider of a fragment made
// from an Activity context.
package com.sankuai.meituan.android.knb;

import android.app.Activity;

public class ActivityContextProvider implements ActivityProvider {
    private final Activity activity;

    public ActivityContextProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
