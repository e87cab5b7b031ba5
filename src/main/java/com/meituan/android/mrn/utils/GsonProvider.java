/*
 * Provides a shared Gson, created lazily, that writes long values as JSON strings. getInstance
 * creates the single provider under the class lock, and the constructor only creates a
 * GsonBuilder. getGson builds the Gson from that builder through initGson on first use. Calling
 * initGson again rebuilds gson from the same builder, so settings added to gsonBuilder before that
 * call take effect.
 */
package com.meituan.android.mrn.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GsonProvider{


    public static ChangeQuickRedirect changeQuickRedirect;

    public static GsonProvider instance;
    public Gson gson;
    public GsonBuilder gsonBuilder;
    public GsonProvider(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9098401)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9098401);
            return;
        }
        gsonBuilder = new GsonBuilder();
    }

    public static synchronized GsonProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15942379)) {
            return (GsonProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15942379);
        }
        // getInstance is synchronized, so concurrent first calls cannot each create a provider.
        if (null == instance) {
            instance = new GsonProvider();
        }
        return instance;
    }

    public void initGson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6934930)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6934930);
            return;
        }
        // LongSerializationPolicy.STRING writes the long 12345678901 as "12345678901", so readers
        // that parse numbers as doubles keep every digit.
        gson = gsonBuilder.setLongSerializationPolicy(LongSerializationPolicy.STRING).create();
    }

    public Gson getGson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15290387)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15290387);
        }
        // getGson is not synchronized, so concurrent first calls may each run initGson and assign
        // separate Gson objects.
        if(null == gson){
            initGson();
        }
        return gson;
    }

}
