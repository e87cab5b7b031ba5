// Stand-in for the Titans offline-package SDK (com.dianping.titans.offline.entity.OfflinePackage): one offline web package of the config.
package com.dianping.titans.offline.entity;

public class OfflinePackage {
    private String name;
    private boolean valid;
    private boolean preDownload;

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isPreDownload() {
        return preDownload;
    }
}
