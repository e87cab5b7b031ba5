// Stand-in for the KNB web container SDK (KnbNativeFragment): the page fragment of KnbBaseFragment.create
// types 1 and 2; no native page renderer here, so it shows the page as KnbWebFragment does.
package com.sankuai.meituan.android.knb;

import android.content.Context;

public class KnbNativeFragment extends KnbWebFragment {
    public KnbNativeFragment(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }
}
