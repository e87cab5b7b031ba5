/*
 * Base listener whose onEvent does nothing; IntentListenerRegistry's dispatcher calls it for each
 * broadcast action.
 */
package com.meituan.msc.common.lib;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;

public class IntentListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void onEvent(String action, Intent intent) {
        
    }

}
