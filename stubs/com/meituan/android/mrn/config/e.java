// Stand-in for the MRN SDK (com.meituan.android.mrn.config.e): the host app's environment for the engine.
package com.meituan.android.mrn.config;

public interface e {
    /** channel */
    String l();

    /** uuid */
    String p();

    /** network type */
    String b();

    /** debug */
    boolean c();

    boolean e();

    String a();

    boolean a(String scheme);

    boolean d();

    /** The host app's codes, keys, ids and addresses for the engine (set by the app's MRN config). */
    String getAppCodeTest();

    String getAppCodeKey();

    String getPrefTokenKey();

    String getUserTokenKey();

    int getAppId();

    String getHostName();

    int getVersionCode();

    long getOrgCityId();

    String getBundleName();

    String getScheme();

    String getWebUrlPrefix();
}
