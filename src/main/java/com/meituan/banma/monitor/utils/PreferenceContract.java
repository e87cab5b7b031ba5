/*
 * Adds nothing to PreferenceStore; it gives this package a type of its own for it.
 */
package com.meituan.banma.monitor.utils;

import com.meituan.banma.base.common.sharepreferences.PreferenceStore;

public interface PreferenceContract extends PreferenceStore {
}
