// Stand-in for the KNB web container SDK (ActivityProvider): gives a page fragment the Activity it runs in.
package com.sankuai.meituan.android.knb;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();
}
