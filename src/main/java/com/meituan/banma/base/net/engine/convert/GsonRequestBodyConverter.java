/*
 * Serializes a request value to UTF-8 JSON through a Gson TypeAdapter fixed at construction, and
 * wraps the bytes in a body labeled application/json. The factory builds it and supplies both the
 * Gson and the adapter for the declared type.
 */
package com.meituan.banma.base.net.engine.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.Buffer;

public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * An explicit UTF-8 encoding keeps the written bytes in line with the charset named in the
     * content type below.
     */
    public static final Charset utf8Charset = Charset.forName("UTF-8");
    public Gson gson;
    public TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        if (PatchProxy.isSupport(new Object[]{gson, adapter}, this, changeQuickRedirect, 183551)) {
            PatchProxy.accessDispatch(new Object[]{gson, adapter}, this, changeQuickRedirect, 183551);
            return;
        }
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 2555887)) {
            return (RequestBody) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 2555887);
        } else {
            // Serializes into an in-memory okio Buffer and then copies it out as a single byte
            // array, so the whole body is held in memory.
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), utf8Charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing flushes the JsonWriter and the OutputStreamWriter beneath it into the
            // buffer; reading the buffer first could lose characters still held by the writer.
            jsonWriter.close();

            return RequestBodyBuilder.build(buffer.readByteString().toByteArray(), "application/json; charset=UTF-8");
        }
    }
}
