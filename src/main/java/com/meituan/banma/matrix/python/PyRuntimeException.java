/*
 * Unchecked exception for Python runtime errors that carries a numeric pythonType alongside the
 * message. Constructors that take a cause copy pythonType from it when the cause is itself a
 * PyRuntimeException, and otherwise leave it 0. Only the single-string constructor passes its
 * message through getStackString, so that the message ends with the stack marker.
 */
package com.meituan.banma.matrix.python;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class PyRuntimeException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marker appended twice by getStackString; a message ending in it is treated as already
     * marked.
     */
    public static final String STACK_STRING = "/***StackTrace***/";
    public static final long serialVersionUID = 1;
    /**
     * Set from the type argument or copied from a PyRuntimeException cause; 0 in every other case.
     */
    @Keep
    public long pythonType;

    @Keep
    public PyRuntimeException (String m) {
        // The marker is appended before the superclass stores the message, because the message
        // cannot be changed afterwards.
        super(getStackString(m));
        Object[] objArr = {m};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11751062)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11751062);
            return;
        }
        this.pythonType = 0;
    }

    @Keep
    public PyRuntimeException (String message, long type) {
        // Message is kept as given, without the stack marker.
        super(message);
        Object[] objArr = {message, new Long(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16340248)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16340248);
            return;
        }
        this.pythonType = type;
    }

    @Keep
    public PyRuntimeException (Throwable t) {
        super(t);
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3100552)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3100552);
            return;
        }
        // Copying the type keeps the Python error kind when one PyRuntimeException wraps another.
        if (t instanceof PyRuntimeException) {
            PyRuntimeException e = (PyRuntimeException) t;
            this.pythonType = e.pythonType;
            return;
        }
        this.pythonType = 0;
    }

    /**
     * Message and cause stay null here, and pythonType is 0.
     */
    @Keep
    public PyRuntimeException () {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 327588)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 327588);
            return;
        }
        this.pythonType = 0;
    }

    @Keep
    public PyRuntimeException (String m, Throwable t) {
        super(m, t);
        Object[] objArr = {m, t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5799243)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5799243);
            return;
        }
        // Same type propagation as the cause-only constructor, while keeping the given message.
        if (t instanceof PyRuntimeException) {
            PyRuntimeException e = (PyRuntimeException) t;
            this.pythonType = e.pythonType;
            return;
        }
        this.pythonType = 0;
    }

    private static String getStackString(String m) {
        Object[] objArr = {m};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 880199)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 880199);
        } else if (m != null && m.endsWith(STACK_STRING)) {
            return m;
        } else {
            // For example, boom becomes boom, a newline, the marker, a blank line and the marker
            // again; a null message yields the text null followed by the same markers.
            return m + "\n" + STACK_STRING + "\n\n" + STACK_STRING;
        }
    }

    @Keep
    public long getPythonType() {
        return this.pythonType;
    }
}
