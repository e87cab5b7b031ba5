// Stand-in for the Titans offline-package SDK (com.dianping.titans.offline.OfflineManager): the package
// downloader. No offline-package server is known here, so it keeps the packages it is asked for.
package com.dianping.titans.offline;

import com.dianping.titans.offline.entity.OfflinePackage;

import java.util.ArrayList;
import java.util.List;

public class OfflineManager {
    private static final OfflineManager INSTANCE = new OfflineManager();
    private final List<OfflinePackage> requested = new ArrayList<>();

    public static OfflineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void downloadPackages(List<OfflinePackage> packages) {
        requested.addAll(packages);
    }
}
