// Stand-in for the NV network SDK (com.dianping.nvnetwork), written from the app's calls.
package com.dianping.nvnetwork.util;

import java.io.ByteArrayInputStream;

/** The SDK's form body stream (shrunk name {@code f}); its text is the form. */
public class f extends ByteArrayInputStream {
    private final String form;

    public f(String form) {
        super(form.getBytes());
        this.form = form;
    }

    @Override
    public String toString() {
        return form;
    }
}
