/*
 * Response bean for getBMEnvConstants, filled field by field by BmEnvMsiImpl.
 */
package com.meituan.banma.terminator.msi.env;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class BMEnvApiResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appVersion;
    public String appVersionCode;
    public String baseUrl;
    public String csiStoreDir;
    public String csiTmpDir;
    public int envType;
    public String h5BaseUrl;
    public int mapType;
    public String osVersion;
    public int osVersionCode;
    public String setKey;
    public String uuid;
}
