/*
 * Receives null when saving succeeded, or the exception that stopped it.
 */
package com.meituan.banma.bioassay.camera.util;

public interface SaveCallback {
    void onResult(Exception e);
}
