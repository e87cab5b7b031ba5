/*
 * Dagger module used by TrafficComponent; it declares no provider methods.
 */
package com.meituan.banma.monitor.traffic.di;

import com.meituan.robust.ChangeQuickRedirect;

import dagger.Module;

@Module
public class TrafficModule {
    public static ChangeQuickRedirect changeQuickRedirect;
}
