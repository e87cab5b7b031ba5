/*
 * Listener handed the support Fragment when it is attached or detached.
 */
package com.meituan.banma.router.component.handlers;

import android.support.v4.app.Fragment;

public interface FragmentLifecycleListener {
    void onFragmentAttached(Fragment fragment);

    void onFragmentDetached(Fragment fragment);
}
