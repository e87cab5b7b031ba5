// Stand-in for the MSI (unified container API) SDK: turns a container's virtual file path into a real one.
package com.meituan.msi.provider;

public abstract class FilePathProvider {
    public abstract String getRealPath(String virtualPath);
}
