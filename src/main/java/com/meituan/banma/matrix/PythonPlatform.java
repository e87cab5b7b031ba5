package com.meituan.banma.matrix;

/**
 * Where the embedded Python's files live and which assets they come from. The installer asks for
 * them under the names of the defaults below.
 */
public interface PythonPlatform {

    String getBundleDir();

    String getLibsDir();

    String getPythonHomeDir();

    String getSitePackagesDir();

    String getLibDynloadDir();

    String getBundleZipName();

    String getLibDynloadZipName();

    default String getBundleAsset() {
        return getBundleZipName();
    }

    default String getStdLibDir() {
        return getPythonHomeDir();
    }

    default String getDynLoadDir() {
        return getLibDynloadDir();
    }

    default String getDynLoadAsset() {
        return getLibDynloadZipName();
    }
}
