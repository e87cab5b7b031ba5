// Stand-in for the Titans statistics SDK's base record (com.sankuai.titans.statistics.impl.base.BaseStatistics):
// the category, code and event name a record is reported under.
package com.sankuai.titans.statistics.impl.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseStatistics {
    @Expose
    @SerializedName("category")
    public String category;

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("eventName")
    public String eventName;

    @Expose
    @SerializedName("eventCode")
    public String eventCode;
}
