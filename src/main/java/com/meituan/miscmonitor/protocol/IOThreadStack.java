/*
 * Holds a thread name and its stack text as the JSON "stack" object of an IO event.
 */
package com.meituan.miscmonitor.protocol;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@Keep
public class IOThreadStack {
    @SerializedName("thread")
    public String threadName;
    @SerializedName("stack")
    public String stack;

    public IOThreadStack() {
    }

    public IOThreadStack(String threadName, String stack) {
        this.threadName = threadName;
        this.stack = stack;
    }

    @Override
    @NonNull
    public String toString() {
        try {
            return new Gson().toJson(this);
        } catch (Throwable e) {
            // Returns an empty string if Gson fails.
            return "";
        }
    }
}
