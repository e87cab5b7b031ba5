// Stand-in for the MMP mini-program engine SDK: the host's factory of location loaders.
package com.meituan.mmp.lib.map;

import android.app.Activity;

public interface c {
    b a(Activity activity, com.meituan.msi.provider.e provider);
}
