/*
 * Holds the latest pre-download configuration and turns queued package names into download
 * requests. When onConfigChanged gets a non-empty list, it stores the enable flag and rebuilds the
 * name-to-package map. It then runs downloadPackages over the pending names. That method keeps
 * only packages that exist in the map, are valid and are marked for pre-download, and hands them
 * to OfflineManager. The pending list is cleared afterwards, so each queued name is attempted
 * against at most one configuration.
 */
package com.dianping.titans.offline.predownload;

import com.dianping.titans.offline.OfflineManager;
import com.dianping.titans.offline.entity.OfflinePackage;
import com.dianping.titans.offline.entity.PreDownloadConfig;
import com.dianping.titans.offline.util.GsonUtil;
import com.dianping.titans.offline.util.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreDownloadManager {

    /**
     * Every method first asks PatchProxy whether this hook supports the call with its numeric id.
     * If it does, the call goes through accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 标识是否开启预下载
    public boolean preDownloadOpen;
    // 待下载的包名列表
    public List<String> pendingPackageNames;
    // 根据包名获取OfflinePackage实体
    public Map<String, OfflinePackage> packagesByName;

    /**
     * The JVM creates INSTANCE when this holder class is first initialized, which makes the
     * singleton lazy and thread-safe without explicit locking.
     */
    private static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final PreDownloadManager INSTANCE = new PreDownloadManager();
        public static PreDownloadManager getInstance(){
            return INSTANCE;
        }
    }

    private PreDownloadManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr,this,changeQuickRedirect2,11697832)){
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2,11697832);
            return;
        }
        // These collections exist only when the constructor body runs; if the patch dispatch
        // returns early, both fields stay null.
        pendingPackageNames = new ArrayList<>();
        packagesByName = new HashMap<>();
    }

    public static PreDownloadManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr,null,changeQuickRedirect2,15775007)){
            return (PreDownloadManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2,15775007);
        }
        return SingletonHolder.getInstance();
    }

    /**
     * A null config or an empty list returns early, leaving the previous flag and map in place.
     */
    public void onConfigChanged(PreDownloadConfig config) {
        Object[] objArr = new Object[1];
        objArr[0] = config;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr,this,changeQuickRedirect2,10191317)){
            PatchProxy.accessDispatch(objArr,this,changeQuickRedirect2,10191317);
            return;
        }
        if (config == null) {
            return;
        }

        List<OfflinePackage> configList = config.getConfigList();
        if (configList == null || configList.size() == 0) {
            return;
        }

        // 判断是否开启预下载
        preDownloadOpen = config.isOpenPreDownload();
        Logger2.getInstance().log("preDownload",
                "离线化配置回调：[isOpenPreDownload:" + preDownloadOpen + "，configList:" + GsonUtil.getGson().toJson(configList) + "]");

        // 设置下最新的配置列表
        packagesByName.clear();
        for (OfflinePackage offlinePackage : configList) {
            if (offlinePackage == null) {
                continue;
            }

            String name = offlinePackage.getName();
            packagesByName.put(name, offlinePackage);
        }

        // 下载缓存的待下载包名列表
        downloadPackages(pendingPackageNames);

        // 清空缓存列表
        synchronized (pendingPackageNames) {
            pendingPackageNames.clear();
        }
    }

    /**
     * 执行离线包下载，此方法不从外部调用
     *
     * @param packageNames 待下载的包名列表 -- packageNames中离线包实体可能不存在
     */
    private void downloadPackages(List<String> packageNames) {
        Object[] objArr = new Object[1];
        objArr[0] = packageNames;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr,this,changeQuickRedirect2,3192744)){
            PatchProxy.accessDispatch(objArr,this,changeQuickRedirect2,3192744);
            return;
        }
        // When pre-download is disabled, nothing is logged or downloaded.
        if (!preDownloadOpen) {
            return;
        }

        if (packageNames == null || packageNames.size() == 0) {
            return;
        }

        List<OfflinePackage> downloadList = new ArrayList<>();
        for (String packageName : packageNames) {
            if (packageName == null) {
                continue;
            }
            // Names absent from the current map are skipped, as the Javadoc warns. For example,
            // with pending ["a","b"] and only a valid pre-download package "a" in the map,
            // downloadList becomes [a].
            OfflinePackage offlinePackage = packagesByName.get(packageName);
            if (offlinePackage == null) {
                continue;
            }
            if (!offlinePackage.isValid()) {
                continue;
            }

            if (offlinePackage.isPreDownload()) {
                downloadList.add(offlinePackage);
            }
        }
        // This logs even when every name was filtered out and the list is empty.
        Logger2.getInstance().log("preDownload", "下载离线包：" + GsonUtil.getGson().toJson(downloadList));

        // 执行离线包下载
        if (OfflineManager.getInstance() != null) {
            OfflineManager.getInstance().downloadPackages(downloadList);
        }
    }
}
