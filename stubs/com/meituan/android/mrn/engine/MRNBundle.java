// Stand-in for the MRN SDK (com.meituan.android.mrn.engine.MRNBundle): the JS bundle a page runs, named
// rn_<mrn_biz>_<mrn_entry> after the page uri (no bundle is downloaded or loaded).
package com.meituan.android.mrn.engine;

import android.net.Uri;

public class MRNBundle {
    public final String name;

    public MRNBundle(String name) {
        this.name = name;
    }

    /** The bundle of a page uri, or null when the uri names no entry. */
    public static MRNBundle fromUri(Uri uri) {
        String entry = uri == null ? null : uri.getQueryParameter("mrn_entry");
        return entry == null ? null : new MRNBundle("rn_" + uri.getQueryParameter("mrn_biz") + "_" + entry);
    }
}
