// Stand-in for the MRN SDK (com.meituan.android.mrn.utils.RootTagUtils): finds the container of a JS root tag.
package com.meituan.android.mrn.utils;

import com.meituan.android.mrn.container.MRNContainer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RootTagUtils {
    private static final Map<Integer, WeakReference<MRNContainer>> containers = new HashMap<>();

    public static synchronized void register(MRNContainer container) {
        containers.put(container.getRootTag(), new WeakReference<>(container));
    }

    public static synchronized void unregister(MRNContainer container) {
        containers.remove(container.getRootTag());
    }

    public static synchronized MRNContainer findContainer(int rootTag) {
        WeakReference<MRNContainer> ref = containers.get(rootTag);
        return ref == null ? null : ref.get();
    }
}
