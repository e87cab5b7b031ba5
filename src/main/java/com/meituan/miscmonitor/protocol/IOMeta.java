/*
 * One recorded IO event: file, thread stack, IO type and a millisecond timestamp. The raw
 * timestamp is transient, so JSON leaves it out and carries the formatted "time" string instead.
 */
package com.meituan.miscmonitor.protocol;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

@Keep
public class IOMeta {
    @SerializedName("time")
    public String readableWhen;
    @SerializedName("file")
    public String path;
    @SerializedName("stack")
    public IOThreadStack threadStack;
    @SerializedName("type")
    public IOTypeEnum ioType;
    public transient long when;

    public IOMeta() {
    }

    public IOMeta(String path, IOThreadStack threadStack, IOTypeEnum ioType, long when) {
        this.path = path;
        this.threadStack = threadStack;
        this.ioType = ioType;
        this.when = when;
    }

    @Override
    @NonNull
    public String toString() {
        try {
            // Fills readableWhen on every call, using the default time zone, just before
            // serializing.
            this.readableWhen = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(this.when));
            return new Gson().toJson(this);
        } catch (Throwable e) {
            // On failure, returns the exception message, which may be null.
            return e.getMessage();
        }
    }
}
