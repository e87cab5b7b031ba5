// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** A multipart body. The app reads the fields "parts", Part.headers and Part.body by reflection. */
public final class MultipartBody extends RequestBody {
    public static final String FORM = "multipart/form-data";
    private static final byte[] CRLF = {'\r', '\n'};

    private final String type;
    private final String boundary;
    private final List<Part> parts;

    MultipartBody(String type, String boundary, List<Part> parts) {
        this.type = type;
        this.boundary = boundary;
        this.parts = Collections.unmodifiableList(new ArrayList<>(parts));
    }

    public List<Part> parts() {
        return parts;
    }

    @Override
    public String contentType() {
        return type + "; boundary=" + boundary;
    }

    @Override
    public long contentLength() {
        long length = 0;
        for (Part part : parts) {
            long bodyLength = part.body.contentLength();
            if (bodyLength < 0) {
                return -1L;
            }
            length += partHead(part).length + bodyLength + CRLF.length;
        }
        return length + ascii("--" + boundary + "--\r\n").length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Part part : parts) {
            out.write(partHead(part));
            part.body.writeTo(out);
            out.write(CRLF);
        }
        out.write(ascii("--" + boundary + "--\r\n"));
    }

    private byte[] partHead(Part part) {
        StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
        if (part.headers != null) {
            for (Header header : part.headers.get()) {
                // OkHttp's MultipartBody also writes a Content-Length line for each part whose
                // length is known; this stub writes only the part's headers and Content-Type.
                head.append(header.getName()).append(": ").append(header.getValue()).append("\r\n");
            }
        }
        if (part.body.contentType() != null) {
            head.append("Content-Type: ").append(part.body.contentType()).append("\r\n");
        }
        return head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    public static final class Part {
        final Headers headers;
        final RequestBody body;

        Part(Headers headers, RequestBody body) {
            this.headers = headers;
            this.body = body;
        }

        public static Part createFormData(String name, String filename, RequestBody body) {
            StringBuilder disposition = new StringBuilder("form-data; name=\"").append(name).append('"');
            if (filename != null) {
                // The name and filename go in unescaped; OkHttp's createFormData percent-encodes
                // quotes and line breaks in them.
                disposition.append("; filename=\"").append(filename).append('"');
            }
            List<Header> list = new ArrayList<>();
            list.add(new Header("Content-Disposition", disposition.toString()));
            return new Part(new Headers(list), body);
        }
    }

    public static final class Builder {
        private final String boundary = UUID.randomUUID().toString();
        private final List<Part> parts = new ArrayList<>();
        private String type = "multipart/mixed";

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder addPart(Part part) {
            parts.add(part);
            return this;
        }

        public MultipartBody build() {
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            return new MultipartBody(type, boundary, parts);
        }
    }
}
