// Stand-in for the Titans web container (com.sankuai.titans.protocol.utils.GsonProvider): its shared Gson.
package com.sankuai.titans.protocol.utils;

import com.google.gson.Gson;

public class GsonProvider {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
