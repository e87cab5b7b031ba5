// Stand-in for the MSI (unified container API) SDK: the ServiceLoader interface of MSI API classes.
package com.meituan.msi.api;

public interface IMsiApi {
}
