// Stand-in for the MSI (unified container API) SDK: the answer of an API that returns no data.
package com.meituan.msi.bean;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class EmptyResponse {
    public static final EmptyResponse INSTANCE = new EmptyResponse();
}
