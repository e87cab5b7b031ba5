// Stand-in for the Titans/KNB web container (com.dianping.titans.service.GsonHolder): the container's Gson.
package com.dianping.titans.service;

import com.google.gson.Gson;

public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
