// Stand-in for the Titans/KNB web container (com.dianping.titans.js.JsHost): the page a JS bridge call comes from.
package com.dianping.titans.js;

import android.app.Activity;

public interface JsHost {
    Activity getActivity();

    String getCurrentUrl();
}
