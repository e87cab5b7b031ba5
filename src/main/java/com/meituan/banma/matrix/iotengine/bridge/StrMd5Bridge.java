/*
 * Returns the MD5 digest of a non-empty string as hex text: lowercase when the second argument is
 * 1, uppercase otherwise. getDefault supplies an empty string.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ByteUtils;

public class StrMd5Bridge extends BaseIotFunction {
    @Override
    public boolean checkArgs(Object[] args) {
        // Empty strings are rejected here, so invoke never hashes zero bytes.
        if (args == null || args.length != 2 || !(args[0] instanceof String)
                || TextUtils.isEmpty((String) args[0]) || !(args[1] instanceof Number)) {
            return false;
        }
        return true;
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        String config = (String) args[0];
        Number type = (Number) args[1];
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        byte[] md5Value = ByteUtils.md5(config.getBytes());
        if (type.intValue() == 1) {
            return ByteUtils.toHexLower(md5Value);
        } else {
            return ByteUtils.toHexUpper(md5Value);
        }
    }

    @Override
    public String getName() {
        return "_strMd5";
    }

    @Override
    public Object getDefault() {
        return "";
    }
}
