// Stand-in for the Weaver page monitor SDK (com.meituan.android.common.weaver.interfaces.blank.BlankReporter):
// the blank-page reporter service a container looks up in the ServiceLoader table.
package com.meituan.android.common.weaver.interfaces.blank;

import android.app.Activity;

import java.util.Map;

public interface BlankReporter {
    void report(Activity activity, String eventName, Map<String, Object> extraInfo);
}
