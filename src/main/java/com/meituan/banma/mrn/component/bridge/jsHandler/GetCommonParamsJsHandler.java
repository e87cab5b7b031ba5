/*
 * Handler for banma.getCommonParams. It fills a new map using the network manager's HTTP config,
 * calling addParams with an empty second argument and then addCommonParams, and returns the map as
 * the success data.
 */
package com.meituan.banma.mrn.component.bridge.jsHandler;

import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.mrn.component.bridge.callback.KnbCallback;

import java.util.HashMap;

public class GetCommonParamsJsHandler extends BmBaseJsHandler {

    public static final String KEY = "banma.getCommonParams";

    @Override
    public String getSignature() {
        return "B0qPdFngolf8ejuCZX09UNDtR2bxqFITqbqjwmx7TCkoCpfG1MITgkdOAAELvptHhbIywhN8MvThanyU2CGuTQ==";
    }

    @Override
    public void execute() {
        HashMap<String, String> params = new HashMap<>();
        BanmaNetManager.getHttpConfig().addParams(params, "");
        BanmaNetManager.getHttpConfig().addCommonParams(params);
        KnbCallback callback = new KnbCallback(this);
        // If JSON serialization of the map fails, KnbCallback answers with -101 instead.
        callback.sendSuccess(params);
    }
}
