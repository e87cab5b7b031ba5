/*
 * Reports whether a network connection is available, using the context held by ContextHolder as
 * NetworkUtils needs.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.common.utils.NetworkUtils;
import com.sankuai.meituan.mapfoundation.base.ContextHolder;

public final class NetworkChecker {

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(ContextHolder.getContext());
    }

}
