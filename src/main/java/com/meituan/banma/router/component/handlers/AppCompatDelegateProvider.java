/*
 * Single-method hook that builds the AppCompatDelegate for a given Activity.
 */
package com.meituan.banma.router.component.handlers;

import android.app.Activity;
import android.support.v7.app.AppCompatDelegate;

public interface AppCompatDelegateProvider {
    AppCompatDelegate createAppCompatDelegate(Activity activity);
}
