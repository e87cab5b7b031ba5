/*
 * Receives a scheduler's outcome as an int status code plus a map of extra data.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import java.util.Map;

public interface ResultCallback {
    void onResult(int status, Map<String, Object> map);
}
