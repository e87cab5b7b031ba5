// Stand-in for the MRN SDK (com.meituan.android.mrn.config.horn.HornConstants): the environment whose Horn configs
// are fetched without a scope.
package com.meituan.android.mrn.config.horn;

public class HornConstants {
    public static final String ENV_WITHOUT_SCOPE = "test";
}
