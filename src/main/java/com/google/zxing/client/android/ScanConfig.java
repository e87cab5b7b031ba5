/*
 * Holds one global mutable flag, enabled, which starts as true.
 */
package com.google.zxing.client.android;

public final class ScanConfig {

    public static boolean enabled = true;

}
