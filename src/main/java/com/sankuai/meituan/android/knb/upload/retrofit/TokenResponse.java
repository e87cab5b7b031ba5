/*
 * Holds the code and token values that Gson fills from a JSON reply, matched by the key names in
 * each annotation.
 */
package com.sankuai.meituan.android.knb.upload.retrofit;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class TokenResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("code")
    public int code;
    @SerializedName("token")
    public String token;
}
