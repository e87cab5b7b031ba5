// Stand-in for the MRN SDK (com.meituan.android.mrn.container.MRNContainer): a screen that hosts one JS root view.
package com.meituan.android.mrn.container;

public interface MRNContainer {
    int getRootTag();
}
