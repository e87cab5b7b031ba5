// Stand-in for the MSI (unified container API) SDK: an API class a host app adds to MSI.
package com.meituan.msi.api;

public interface IMsiCustomApi extends IMsiApi {
}
