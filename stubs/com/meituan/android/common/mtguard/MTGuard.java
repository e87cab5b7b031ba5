// Stand-in for the MTGuard security SDK (com.meituan.android.common.mtguard.MTGuard): its root check,
// init and device fingerprint. No
// security engine here, so the guard itself finds nothing (the app's own su/path checks still run).
package com.meituan.android.common.mtguard;

public class MTGuard {
    /** No security engine to start here. */
    public static void init(android.app.Application app) {
    }

    /**
     * The device fingerprint: the provider's identity fields and the device model, as JSON.
     */
    public static String deviceFingerprintData(com.meituan.android.common.dfingerprint.DFPInfoProvider provider) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("source", provider.source());
            json.put("dpid", provider.dpid());
            json.put("uuid", provider.getUUID());
            json.put("business", provider.business());
            json.put("channel", provider.getChannel());
            json.put("pushToken", provider.getPushToken());
            json.put("model", android.os.Build.MODEL);
        } catch (org.json.JSONException ignored) {
        }
        return json.toString();
    }

    public static boolean isRoot() {
        return false;
    }
    /**
     * Encrypts data with the key blob and salt it is given. The stand-in has no cipher for those
     * blobs and hands the (already Base64) data back unchanged.
     */
    public static String encryptAppMode(String data, String key, String salt) throws java.security.GeneralSecurityException {
        if (data == null) {
            throw new java.security.GeneralSecurityException("no data");
        }
        return data;
    }
}
