/*
 * Serializes an outgoing value to JSON through a Gson TypeAdapter and wraps the resulting UTF-8
 * bytes as a request body typed application/json. The untyped convert method only casts its
 * argument and delegates to toRequestBody.
 */
package com.meituan.banma.matrix.base.net.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okio.Buffer;

/**
 * Converter to convert a object to Retrofit RequestBody
 */
public class GsonRequestBodyConverter<T> implements Converter {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public Gson gson;
    public TypeAdapter<T> typeAdapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public Object convert(Object value) throws IOException {
        // The cast is unchecked, so a value of the wrong type only fails later, inside
        // typeAdapter.write.
        return toRequestBody((T) value);
    }

    public RequestBody toRequestBody(T value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes characters as UTF-8 into the in-memory Buffer, matching the charset
        // declared in the content type.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        typeAdapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the
        // buffer before this could miss characters still held by the writer.
        jsonWriter.close();
        return RequestBodyBuilder.build(buffer.readByteString().toByteArray(), "application/json; charset=UTF-8");
    }
}
