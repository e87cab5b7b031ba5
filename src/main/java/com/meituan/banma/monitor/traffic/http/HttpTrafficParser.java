/*
 * Turns callbacks from the HttpParser base into one HttpTrafficInfo per HTTP message and passes it
 * to a listener. Data arrives in fragments, so parseState remembers which kind of fragment came
 * last: -1 before anything, 0 header name, 1 header value, 2 URL. A repeat of the same kind is
 * appended, while a change of kind starts a new string, and a header name that follows a value
 * stores the finished pair. When a message completes, every per-message field is reset, so one
 * parser handles several messages in a row.
 */
package com.meituan.banma.monitor.traffic.http;

import android.net.Uri;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.banma.monitor.traffic.bean.HttpTrafficInfo;
import com.meituan.banma.monitor.traffic.parser.HttpParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HttpTrafficParser extends HttpParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String headerName;
    public String headerValue;
    public HashMap<String, List<String>> headers;
    public String host;
    public HttpTrafficListener listener;
    public int parseState;
    /**
     * Sums the bytes of status, URL, header names and header values; body bytes go only into
     * bodyBytes.
     */
    public long totalBytes;
    public String url;
    public long bodyBytes;

    public HttpTrafficParser(int mode, HttpTrafficListener httpTrafficListener) {
        super(mode);
        Object[] objArr = {Integer.valueOf(mode), httpTrafficListener};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 249412)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 249412);
            return;
        }
        this.headers = new HashMap<>();
        this.parseState = -1;
        this.listener = httpTrafficListener;
    }

    @Override // com.meituan.banma.monitor.traffic.parser.HttpParser
    public int onStatus(byte[] data) {
        Object[] objArr = {data};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7851639)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7851639)).intValue();
        }
        // Status bytes are only counted here; the status code is read later through
        // getResponseCode.
        this.totalBytes += data.length;
        return 0;
    }

    @Override // com.meituan.banma.monitor.traffic.parser.HttpParser
    public int onUrl(byte[] data) {
        Object[] objArr = {data};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4755717)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4755717)).intValue();
        }
        this.totalBytes += data.length;
        // Example: URL fragments /a and /b?x=1 give url /a/b?x=1, since only the first one starts
        // a new string.
        if (this.parseState != 2) {
            this.url = new String(data);
            this.parseState = 2;
        } else {
            this.url += new String(data);
        }
        return 0;
    }

    @Override // com.meituan.banma.monitor.traffic.parser.HttpParser
    public int onHeaderField(byte[] data) {
        Object[] objArr = {data};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13555801)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13555801)).intValue();
        }
        this.totalBytes += data.length;
        // Example: name Content-Type, value text/html, then name Host stores Content-Type with
        // [text/html] before Host becomes the current name. A repeated name adds another entry to
        // the same list.
        if (this.parseState != 0) {
            if (this.headerValue != null && this.headerName != null) {
                List<String> list = this.headers.get(this.headerName);
                if (list == null) {
                    list = new ArrayList<>();
                    this.headers.put(this.headerName, list);
                }
                list.add(this.headerValue);
                this.headerValue = null;
            }
            this.headerName = new String(data);
            this.parseState = 0;
        } else {
            this.headerName += new String(data);
        }
        return 0;
    }

    @Override // com.meituan.banma.monitor.traffic.parser.HttpParser
    public int onHeaderValue(byte[] data) {
        Object[] objArr = {data};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5570723)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5570723)).intValue();
        }
        this.totalBytes += data.length;
        if (this.parseState != 1) {
            this.headerValue = new String(data);
            this.parseState = 1;
        } else {
            this.headerValue += new String(data);
        }
        // Checked after each value fragment, so host ends up holding the full value once the last
        // fragment arrives.
        if ("Host".equalsIgnoreCase(this.headerName)) {
            this.host = this.headerValue;
            return 0;
        }
        return 0;
    }

    @Override // com.meituan.banma.monitor.traffic.parser.HttpParser
    public int onHeadersComplete() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4441493)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4441493)).intValue();
        }
        // The last header pair has no following name to flush it, so it is stored here before both
        // fields are cleared.
        if (this.headerValue != null && this.headerName != null) {
            List<String> list = this.headers.get(this.headerName);
            if (list == null) {
                list = new ArrayList<>();
                this.headers.put(this.headerName, list);
            }
            list.add(this.headerValue);
            this.headerValue = null;
        }
        this.headerValue = null;
        this.headerName = null;
        return 0;
    }

    @Override // com.meituan.banma.monitor.traffic.parser.HttpParser
    public int onBody(byte[] data) {
        Object[] objArr = {data};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5653878)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5653878)).intValue();
        }
        // Only body bytes are counted here; they never enter totalBytes.
        this.bodyBytes += data.length;
        return 0;
    }

    /**
     * Chunk boundaries add nothing to the report, so the chunk callbacks just return 0.
     */
    @Override // com.meituan.banma.monitor.traffic.parser.HttpParser
    public int onChunkHeader() {
        return 0;
    }

    @Override // com.meituan.banma.monitor.traffic.parser.HttpParser
    public int onChunkComplete() {
        return 0;
    }

    @Override // com.meituan.banma.monitor.traffic.parser.HttpParser
    public int onMessageComplete() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3433059)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3433059)).intValue();
        }
        // The request flag is true when this parser was created in MODE_REQUEST. The path field
        // gets the URL reduced to its path, while urlWithQuery keeps it whole.
        HttpTrafficInfo httpTrafficInfo = new HttpTrafficInfo(this.host, extractPath(this.url), this.totalBytes, this.bodyBytes, this.mode == MODE_REQUEST);
        httpTrafficInfo.headers = this.headers;
        httpTrafficInfo.method = getStringMethod();
        httpTrafficInfo.statusCode = getResponseCode();
        httpTrafficInfo.urlWithQuery = this.url;
        // The collected map goes to the listener, and a new map replaces it before the callback,
        // so the next message's headers never land in an info that was already reported.
        this.headers = new HashMap<>();
        this.listener.onTrafficInfo(httpTrafficInfo);
        this.url = null;
        this.host = null;
        this.totalBytes = 0L;
        this.bodyBytes = 0L;
        this.headerName = null;
        this.headerValue = null;
        // Back to -1 so the next message's first URL or header fragment starts a new string
        // instead of being appended.
        this.parseState = -1;
        return 0;
    }

    @VisibleForTesting
    public static String extractPath(String url) {
        Object[] objArr = {url};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6419588)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6419588);
        }
        try {
            String path = Uri.parse(url).getPath();
            if (TextUtils.isEmpty(path)) {
                return "/";
            }
            return path;
        } catch (Exception e) {
            return url;
        }
    }

    @Override // com.meituan.banma.monitor.traffic.parser.HttpParser
    public int onMessageBegin() {
        return 0;
    }
}
