/*
 * A Gson factory that makes Bundle values serialize as JSON null and deserialize as an empty
 * Bundle, leaving every other type to Gson's other factories. Unless PatchProxy takes the call,
 * create checks the requested raw type and builds an anonymous adapter only for Bundle or its
 * subclasses.
 */
package com.meituan.banma.matrix.utils;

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

/**
 * For non-Bundle types create returns null, which tells Gson to ask the next factory, so
 * registering this factory changes only Bundle handling.
 */
public class DummyBundleTypeAdapterFactory implements TypeAdapterFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Object[] args = {gson, typeToken};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A Bundle is written as null and its JSON value skipped on read; reading always yields an empty Bundle
        return PatchProxy.isSupport(args, this, redirect, 5942447) ? (TypeAdapter) PatchProxy.accessDispatch(args, this, redirect, 5942447) : Bundle.class.isAssignableFrom(typeToken.getRawType()) ? (TypeAdapter<T>) new TypeAdapter<Bundle>() {
            @Override
            public void write(JsonWriter jsonWriter, Bundle bundle) throws IOException {
                // Every Bundle, including a null one, is written as JSON null, so its contents
                // never reach the output.
                jsonWriter.nullValue();
            }

            @Override
            public Bundle read(JsonReader jsonReader) throws IOException {
                // skipValue consumes the whole value at this position, whether object, null or
                // anything else, so the reader stays aligned for the next field. The result is
                // always a new empty Bundle, so a round trip never restores contents.
                jsonReader.skipValue();
                return new Bundle();
            }
        } : null;
    }
}
