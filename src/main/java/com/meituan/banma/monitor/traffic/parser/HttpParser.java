/*
 * Base for an HTTP parser backed by native code. The constructor allocates native parser state for
 * request or response mode and keeps its handle in nativePtr. nativeOfferData feeds bytes into
 * that state, and getRequestMethod and getResponseCode read results back. Subclasses implement the
 * on* callbacks, each taking raw bytes or nothing and returning an int. freePtr releases the
 * handle once and zeroes it, and finalize calls it as a fallback, so an explicit release followed
 * by finalization does not free twice.
 */
package com.meituan.banma.monitor.traffic.parser;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public abstract class HttpParser {
    /**
     * Mode values passed to nativeInitPtr and kept in the mode field.
     */
    public static final int MODE_REQUEST = 0;
    public static final int MODE_RESPONSE = 1;
    /**
     * Indexed by the id from getRequestMethod; it holds 33 names, so valid ids run from 0 to 32.
     */
    public static final String[] METHODS = {"DELETE", "GET", "HEAD", "POST", "PUT", "CONNECT", "OPTIONS", "TRACE", "COPY", "LOCK", "MKCOL", "MOVE", "PROPFIND", "PROPPATCH", "SEARCH", "UNLOCK", "BIND", "REBIND", "UNBIND", "ACL", "REPORT", "MKACTIVITY", "CHECKOUT", "MERGE", "MSEARCH", "NOTIFY", "SUBSCRIBE", "UNSUBSCRIBE", "PATCH", "PURGE", "MKCALENDAR", "LINK", "UNLINK"};
    public static ChangeQuickRedirect changeQuickRedirect;
    public int mode;
    /**
     * Native handle; 0 means there is none or it has already been released.
     */
    public long nativePtr;

    public abstract int onBody(byte[] data);

    public abstract int onChunkComplete();

    public abstract int onChunkHeader();

    public abstract int onHeaderField(byte[] data);

    public abstract int onHeaderValue(byte[] data);

    public abstract int onHeadersComplete();

    public abstract int onMessageBegin();

    public abstract int onMessageComplete();

    public abstract int onStatus(byte[] data);

    public abstract int onUrl(byte[] data);

    public native void nativeFreePtr(long ptr);

    public native long nativeInitPtr(int mode);

    public native void nativeOfferData(byte[] data, int offset, int length) throws IOException;

    public native int getRequestMethod();

    public native int getResponseCode();

    public HttpParser(int mode) {
        Object[] objArr = {new Integer(mode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11452915)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11452915);
            return;
        }
        this.mode = mode;
        this.nativePtr = nativeInitPtr(mode);
        // A zero handle means native allocation failed; this is reported as OutOfMemoryError, so
        // the constructor does not return an object without native state.
        if (this.nativePtr == 0) {
            throw new OutOfMemoryError();
        }
    }

    public String getStringMethod() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16605785)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16605785);
        }
        int methodId = getRequestMethod();
        // For example, id 1 gives "GET" and id 3 gives "POST", while -1 or 33 gives "UNKNOWN".
        if (methodId >= 0 && methodId < METHODS.length) {
            return METHODS[methodId];
        }
        return "UNKNOWN";
    }

    public void freePtr() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3130129)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3130129);
        } else if (this.nativePtr != 0) {
            nativeFreePtr(this.nativePtr);
            this.nativePtr = 0L;
        }
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13217762)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13217762);
            return;
        }
        try {
            freePtr();
        } finally {
            // super.finalize runs even when freePtr throws.
            super.finalize();
        }
    }
}
