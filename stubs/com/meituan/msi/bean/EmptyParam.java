// Stand-in for the MSI (unified container API) SDK: the param of a call that takes none.
package com.meituan.msi.bean;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class EmptyParam {
    public static final EmptyParam INSTANCE = new EmptyParam();
}
