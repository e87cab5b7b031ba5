/*
 * Carries a JSON upload-authorization reply mapped by Gson: a success flag with errorCode and
 * errorMessage, plus the clientId, bucket, expiry and authorization values.
 */
package com.sankuai.meituan.android.knb.upload.retrofit;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class UploadAuthResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("clientId")
    public String clientId;
    @SerializedName("bucket")
    public String bucket;
    @SerializedName("success")
    public boolean success;
    @SerializedName("errorMessage")
    public String errorMessage;
    @SerializedName("errorCode")
    public int errorCode;
    /**
     * The JSON key is all lowercase while the field is camel-cased, so this annotation is what
     * links them; the value stays a String with no parsing.
     */
    @SerializedName("expiretime")
    public String expireTime;
    @SerializedName("authorization")
    public String authorization;
}
