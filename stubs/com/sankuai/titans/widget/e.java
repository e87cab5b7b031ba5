// Stand-in for the Titans media picker widget (com.sankuai.titans.widget, shipped with shrunk names): opens the
// picker. No picker UI here: the request is kept (last()) and answered at once with an empty selection, as when
// the user leaves the picker without choosing.
package com.sankuai.titans.widget;

import android.app.Activity;

import java.util.ArrayList;

public class e {
    private static final e INSTANCE = new e();
    private f last;

    public static e a() {
        return INSTANCE;
    }

    public void a(Activity activity, f config) {
        last = config;
        if (config != null && config.callback != null) {
            config.callback.a(new ArrayList<String>(), 0);
        }
    }

    public f last() {
        return last;
    }
}
