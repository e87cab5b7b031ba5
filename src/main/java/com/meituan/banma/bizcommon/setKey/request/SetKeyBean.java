/*
 * Response payload holding a set key string and a version number; the key has a getter and setter,
 * while version is read and written directly.
 */
package com.meituan.banma.bizcommon.setKey.request;

import com.meituan.banma.base.common.NoProguard;
import com.meituan.robust.ChangeQuickRedirect;

/**
* @Description 设置Key的返回参数
*/
public class SetKeyBean implements NoProguard {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long version;
    public String setKey;

    public String getSetKey() {
        return setKey;
    }

    public void setSetKey(String setKey) {
        this.setKey = setKey;
    }
}
