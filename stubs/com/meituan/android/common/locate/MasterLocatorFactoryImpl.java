// Stand-in for the vendor locate SDK's MasterLocatorFactoryImpl (the HTTP client and key are not used here).
package com.meituan.android.common.locate;

import android.content.Context;

import okhttp3.OkHttpClient;

public class MasterLocatorFactoryImpl {
    public MasterLocator createMasterLocator(Context context, OkHttpClient client, String authKey) {
        return new MasterLocator(context);
    }
}
