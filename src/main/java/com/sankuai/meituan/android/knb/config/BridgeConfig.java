/*
 * Bridge configuration read with Gson: two string lists under the keys "white" and "green", plus a
 * nested log object holding a float under "rate". Each field carries @Expose, so it is still
 * mapped when Gson is set to exclude fields without that annotation.
 */
package com.sankuai.meituan.android.knb.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.android.knb.KNBConfigEntity;

import java.util.List;

public class BridgeConfig {

    @SerializedName("white")
    @Expose
    public List<String> whiteList;

    @SerializedName("green")
    @Expose
    @KNBConfigEntity.TiledConfig(name = "bridge_green")
    public List<String> greenList;

    @SerializedName("log")
    @Expose
    public LogConfig log;

    public static class  LogConfig {

        @SerializedName("rate")
        @Expose
        public float rate;

    }
}
