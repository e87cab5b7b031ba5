// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** An application/x-www-form-urlencoded body; names and values are kept encoded. */
public final class FormBody extends RequestBody {
    private final List<String> encodedNames;
    private final List<String> encodedValues;
    private final byte[] bytes;

    FormBody(List<String> encodedNames, List<String> encodedValues) {
        this.encodedNames = encodedNames;
        this.encodedValues = encodedValues;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < encodedNames.size(); i++) {
            if (i > 0) {
                text.append('&');
            }
            text.append(encodedNames.get(i)).append('=').append(encodedValues.get(i));
        }
        this.bytes = text.toString().getBytes(StandardCharsets.UTF_8);
    }

    public int size() {
        return encodedNames.size();
    }

    public String encodedName(int index) {
        return encodedNames.get(index);
    }

    public String encodedValue(int index) {
        return encodedValues.get(index);
    }

    public String name(int index) {
        return decode(encodedNames.get(index));
    }

    public String value(int index) {
        return decode(encodedValues.get(index));
    }

    @Override
    public String contentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static final class Builder {
        private final List<String> names = new ArrayList<>();
        private final List<String> values = new ArrayList<>();

        public Builder add(String name, String value) {
            names.add(encode(name));
            values.add(encode(value));
            return this;
        }

        public FormBody build() {
            return new FormBody(names, values);
        }
    }
}
