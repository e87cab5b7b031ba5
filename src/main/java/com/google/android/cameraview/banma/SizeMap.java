/*
 * Groups preview sizes by aspect ratio. Each ratio keys a sorted set of distinct sizes, so a
 * caller can list the ratios and then pick sizes for one of them.
 */
package com.google.android.cameraview.banma;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

class SizeMap {

    private final android.support.v4.util.ArrayMap<AspectRatio, SortedSet<Size>> ratios = new android.support.v4.util.ArrayMap<>();

    /**
     * Scans the existing ratios with matches and adds the size to the first one that fits. Only
     * when none fits is a new ratio built from the size itself. Returns false only for a size
     * already present under its matching ratio.
     */
    public boolean add(Size size) {
        for (AspectRatio ratio : ratios.keySet()) {
            if (ratio.matches(size)) {
                final SortedSet<Size> sizes = ratios.get(ratio);
                if (sizes.contains(size)) {
                    return false;
                } else {
                    sizes.add(size);
                    return true;
                }
            }
        }
        // Ratio is not listed. Create a new set.
        final SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        ratios.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    public void remove(AspectRatio ratio) {
        ratios.remove(ratio);
    }

    Set<AspectRatio> getRatios() {
        return ratios.keySet();
    }

    SortedSet<Size> sizesForRatio(AspectRatio ratio) {
        return ratios.get(ratio);
    }

    void clear() {
        ratios.clear();
    }

    boolean isEmpty() {
        return ratios.isEmpty();
    }
}
