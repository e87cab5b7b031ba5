// Stand-in for the fingerprint SDK's manager (com.meituan.android.common.fingerprint.a): the device's
// fingerprint, here its identity fields (Android id, brand, model, SDK level) as JSON.
package com.meituan.android.common.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
    private final Context context;

    public a(Context context) {
        this.context = context;
    }

    public String a() {
        JSONObject json = new JSONObject();
        try {
            json.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
