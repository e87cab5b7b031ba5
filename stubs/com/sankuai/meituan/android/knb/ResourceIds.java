// Stand-in for the KNB web container SDK (ResourceIds): the container's resource ids, here the app's
// resources of the same names.
package com.sankuai.meituan.android.knb;

import com.meituan.banma.terminator.R;

public class ResourceIds {
    public static class id {
        public static final int layout_webview = R.id.layout_webview;
    }

    public static class layout {
        public static final int knb_web_webview = R.layout.knb_web_webview;
        public static final int knb_web_navi_bar = R.layout.knb_web_navi_bar;
    }

    public static class string {
        public static final int dialog_title_tips = R.string.dialog_title_tips;
    }
}
