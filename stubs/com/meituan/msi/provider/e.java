// Stand-in for the MSI (unified container API) SDK: the calling container, handed to location loaders.
package com.meituan.msi.provider;

public interface e {
}
