/*
 * Gson factory that handles android.os.Bundle and its subclasses. A Bundle is written as JSON
 * null, and reading skips whatever value is present and yields an empty Bundle, so Bundle contents
 * never round-trip.
 */
package com.meituan.banma.storage;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class DummyBundleTypeAdapterFactory implements TypeAdapterFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (PatchProxy.isSupport(new Object[]{gson, type}, this, changeQuickRedirect, 16642248)) {
            return (TypeAdapter) PatchProxy.accessDispatch(new Object[]{gson, type}, this, changeQuickRedirect, 16642248);
        } else if (!Bundle.class.isAssignableFrom(type.getRawType())) {
            // Returning null for every other type lets Gson fall through to its other factories.
            return null;
        } else {
            return (TypeAdapter<T>) new TypeAdapter<Bundle>() {
                public void write(JsonWriter out, Bundle value) throws IOException {
                    out.nullValue();
                }

                public Bundle read(JsonReader in) throws IOException {
                    // Skips the value whatever its JSON type, so both the null this adapter writes
                    // and a full object parse to an empty Bundle.
                    in.skipValue();
                    return new Bundle();
                }
            };
        }
    }
}
