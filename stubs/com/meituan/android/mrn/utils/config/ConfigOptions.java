// Stand-in for the MRN SDK (com.meituan.android.mrn.utils.config.ConfigOptions): options of one config key.
package com.meituan.android.mrn.utils.config;

public class ConfigOptions {
    public boolean enabled = true;
    /** The Horn scope the key is fetched under. */
    public String scope;
}
