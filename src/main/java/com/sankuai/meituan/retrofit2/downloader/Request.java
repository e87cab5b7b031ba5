/*
 * Describes one download: a url, a target file, an int id derived from both, headers kept in
 * insertion order, and flags such as break-point support and forced download. Both constructors
 * fill the fields in the same order and compute the id only after url and file are set. Each
 * method first asks PatchProxy, through changeQuickRedirect, whether a replacement is registered,
 * and if so runs that instead of its own body.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class Request {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public File file;
    public int id;
    /**
     * A LinkedHashMap keeps headers in the order they were first added; adding a name again
     * replaces its value but keeps its position.
     */
    public Map<String, String> headers;
    public boolean enableBreakPoint;
    /**
     * The constructors never set networkType or business, so both stay null until a caller assigns
     * them.
     */
    public NetworkType networkType;
    public boolean forceDownload;
    public String business;

    public Request(String url, File file) {
        if (PatchProxy.isSupport(new Object[]{url, file}, this, changeQuickRedirect, 2453010)) {
            PatchProxy.accessDispatch(new Object[]{url, file}, this, changeQuickRedirect, 2453010);
        } else {
            headers = new LinkedHashMap<>();
            forceDownload = false;
            this.url = url;
            this.file = file;
            // This must come after the url and file assignments, because getUniqueId reads both; a
            // null url or file throws NullPointerException here.
            this.id = getUniqueId();
            enableBreakPoint = false;
        }
    }

    public Request(String url, File file, boolean enableBreakPoint) {
        if (PatchProxy.isSupport(new Object[]{url, file, new Byte(enableBreakPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5355351)) {
            PatchProxy.accessDispatch(new Object[]{url, file, new Byte(enableBreakPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5355351);
        } else {
            headers = new LinkedHashMap<>();
            forceDownload = false;
            this.url = url;
            this.file = file;
            this.id = getUniqueId();
            this.enableBreakPoint = enableBreakPoint;
        }
    }

    public String url() {
        return url;
    }

    public File file() {
        return file;
    }

    public int id() {
        return id;
    }

    /**
     * Returns the live map, so entries put on it directly skip checkNameAndValue.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, 7166234)) {
            PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, 7166234);
        } else {
            checkNameAndValue(name, value);
            this.headers.put(name, value);
        }
    }

    private int getUniqueId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5237466)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5237466);
        } else {
            // The same url and absolute path always give the same id, so two requests for one
            // target share an id. Example: a url hash of 2 and a path hash of 5 give 2 * 31 + 5 =
            // 67; large hashes wrap around in int arithmetic.
            return url.hashCode() * 31 + file.getAbsolutePath().hashCode();
        }
    }

    private void checkNameAndValue(String name, String value) {
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, 1170478)) {
            PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, 1170478);
            return;
        }
        // The whole name is checked before the value, so when both are bad the name error is the
        // one reported.
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0, length = name.length(); i < length; i++) {
            char c = name.charAt(i);
            // Only printable ASCII 0x20 to 0x7e passes, so a tab or any non-ASCII char is
            // rejected. Example: the name "A\tB" fails with char 0x09 at index 1.
            if (c <= '\u001f' || c >= '\u007f') {
                throw new IllegalArgumentException(String.format(
                        Locale.US, "Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
            }
        }
        if (value == null) {
            throw new NullPointerException("value == null");
        }
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "Unexpected char %#04x at %d in %s value: %s", (int) c, i, name, value));
            }
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5228681)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5228681);
        } else {
            return "Request{" +
                    "url='" + url + '\'' +
                    ", file=" + file +
                    ", id=" + id +
                    ", headers=" + headers +
                    ", enableBreakPoint=" + enableBreakPoint +
                    ", networkType=" + networkType +
                    ", forceDownload=" + forceDownload +
                    ", business='" + business + '\'' +
                    '}';
        }
    }
}
