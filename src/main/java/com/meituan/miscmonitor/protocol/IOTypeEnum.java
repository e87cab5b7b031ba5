package com.meituan.miscmonitor.protocol;

import android.support.annotation.Keep;

/**
 * Kind of one recorded file IO (IOMeta) and of a group of them on one path (IOGroupByPath); Gson writes the name.
 */
@Keep
public enum IOTypeEnum {
    READ,
    WRITE
}
