// Stand-in for the MMP mini-program engine SDK: a screen bound to one of the Hera task slots.
package com.meituan.mmp.lib.router;

import com.meituan.mmp.lib.AppBrandHeraActivity;

public interface HeraActivityBinding {
    Class<? extends AppBrandHeraActivity> getHeraActivityClass();
}
