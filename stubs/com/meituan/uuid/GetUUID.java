// Stand-in for the Meituan UUID SDK's GetUUID, written from the app's calls. The device id is a
// random UUID made once and kept in SharedPreferences; listeners hear of it when it is read.
package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class GetUUID {

    private static final GetUUID INSTANCE = new GetUUID();

    private final List<UUIDListener> listeners = new CopyOnWriteArrayList<>();

    public static GetUUID getInstance() {
        return INSTANCE;
    }

    public void registerUUIDListener(UUIDListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterUUIDListener(UUIDListener listener) {
        listeners.remove(listener);
    }

    public String getUUID(Context context) {
        String uuid = read(context);
        for (UUIDListener listener : listeners) {
            listener.notify(context, uuid);
        }
        return uuid;
    }

    public String getSyncUUID(Context context, UUIDListener listener) {
        String uuid = read(context);
        if (listener != null) {
            listener.notify(context, uuid);
        }
        return uuid;
    }

    private static synchronized String read(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("meituan_uuid", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
