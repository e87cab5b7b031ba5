// Stand-in for the MMP mini-program engine SDK: the host's way of bringing a Hera task to front.
package com.meituan.mmp.lib.router;

import com.meituan.mmp.lib.AppBrandHeraActivity;

public interface TaskSwitchCallback {
    void switchTo(Class<? extends AppBrandHeraActivity> clz);
}
