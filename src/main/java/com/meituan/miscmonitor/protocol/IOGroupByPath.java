/*
 * A Gson-mapped record that groups IO events for one file and IO type, with a count and the event
 * list, under the JSON keys "file", "type", "count" and "elements".
 */
package com.meituan.miscmonitor.protocol;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class IOGroupByPath {
    @SerializedName("file")
    public String path;
    @SerializedName("type")
    public IOTypeEnum ioType;
    @SerializedName("count")
    public int ioCnt;
    @SerializedName("elements")
    public ArrayList<IOMeta> elements;

    public IOGroupByPath() {
    }

    public IOGroupByPath(String path, IOTypeEnum ioType, int ioCnt, ArrayList<IOMeta> elements) {
        this.path = path;
        this.ioType = ioType;
        this.ioCnt = ioCnt;
        this.elements = elements;
    }

    @Override
    @NonNull
    public String toString() {
        try {
            return new Gson().toJson(this);
        } catch (Throwable e) {
            return "";
        }
    }
}
