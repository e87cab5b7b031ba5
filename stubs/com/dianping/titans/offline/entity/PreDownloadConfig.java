// Stand-in for the Titans offline-package SDK (com.dianping.titans.offline.entity.PreDownloadConfig): the pre-download switch and package list.
package com.dianping.titans.offline.entity;

import java.util.List;

public class PreDownloadConfig {
    private boolean openPreDownload;
    private List<OfflinePackage> configList;

    public boolean isOpenPreDownload() {
        return openPreDownload;
    }

    public List<OfflinePackage> getConfigList() {
        return configList;
    }
}
