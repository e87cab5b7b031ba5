/*
 * Keeps the app's choice between the normal API host and a backup host, together with the domain
 * mappings received with a switch. Both are persisted in DataBoardCore under "useBackupChannel"
 * and "domain_mappings". start() asks the server on the channel not currently in use whether to
 * switch, and the answer is written to storage through saveUseBackupChannel and
 * saveDomainMappings. The in-memory fields follow storage through observers the constructor
 * registers on both keys, and init() reloads them directly. One eagerly built instance is shared
 * through getInstance, so every caller reads the same flag and mappings.
 */
package com.meituan.banma.base.net.backup;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BackupChannelModel extends BaseEventPoster {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads, so the constructor's storage reads and subscriptions happen
     * then, before any init() call.
     */
    public static BackupChannelModel instance = new BackupChannelModel();
    /**
     * Becomes null only when saveDomainMappings receives null; loadDomainMappings never returns
     * null.
     */
    public ArrayList<BackupChannelConfig.DomainMapping> domainMappings;
    public CompositeSubscription subscriptions;
    /**
     * Read by isUseBackupChannel and set only by the storage observer, init() or the constructor.
     * saveUseBackupChannel never assigns it directly.
     */
    public boolean useBackupChannel;

    public static BackupChannelModel getInstance() {
        return instance;
    }

    /**
     * 启动时调用：重新读取本地保存的通道状态和域名映射
     */
    public void init() {
        // Reads the same keys as the constructor, so calling it again just replaces both fields
        // with the stored values.
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6021437)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6021437);
            return;
        }
        this.useBackupChannel = loadUseBackupChannel();
        this.domainMappings = loadDomainMappings();
    }

    /**
     * 请求降级配置：正在使用备用通道时询问主通道能否恢复，否则询问备用通道是否需要降级
     */
    public void start() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14388012)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14388012);
            return;
        }
        // Uses the in-memory flag, which reflects storage as of the last observer update or
        // init().
        if (isUseBackupChannel()) {
            requestNormalChannelConfig();
        } else {
            requestBackupChannelConfig();
        }
    }

    /**
     * Asks the backup host whether to degrade, and any answer other than domainDegrade 2 stores
     * false, including null data or a failed request. For example, domainDegrade 1 stores false
     * and leaves the stored mappings untouched, while 2 stores true and replaces them.
     */
    public void requestBackupChannelConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16745863)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16745863);
            return;
        }
        DefaultNetConfig.getInstance().createService(BackupChannelApi.class).getBackupChannelConfig(BackupHostProvider.getBackupHost() + "client/domainDegrade").subscribe(new BaseSubscriber<BackupChannelConfig>() {
            @Override
            public void onSuccess(int code, String message, BackupChannelConfig data) {
                if (data == null || data.domainDegrade != BackupChannelConfig.USE_BACKUP_CHANNEL) {
                    BackupChannelModel.this.saveUseBackupChannel(false);
                    return;
                }
                // The flag is stored right away, but the mappings are processed and stored later
                // on a Jarvis executor thread. For a short time, readers can therefore see the
                // flag as true alongside the previous mappings.
                BackupChannelModel.this.saveUseBackupChannel(true);
                BackupChannelModel.this.saveDomainMappings(data.domainMappings);
            }

            @Override
            public void onFailure(BanmaNetError error) {
                BackupChannelModel.this.saveUseBackupChannel(false);
                Logger2.error("BackupChannelModel", "backupHost request fail");
            }
        });
    }

    /**
     * Asks the normal API host from BanmaNetManager's HTTP config whether to return, and only
     * domainDegrade 1 stores false. Any other value, null data or a failure keeps the backup
     * channel, so the next start() asks again. Mappings are not cleared on the way back.
     */
    public void requestNormalChannelConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11242843)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11242843);
            return;
        }
        DefaultNetConfig.getInstance().createService(BackupChannelApi.class).getBackupChannelConfig(BanmaNetManager.getHttpConfig().getApiUrl() + "client/domainDegrade").subscribe(new BaseSubscriber<BackupChannelConfig>() {
            @Override
            public void onSuccess(int code, String message, BackupChannelConfig data) {
                if (data != null && data.domainDegrade == BackupChannelConfig.USE_NORMAL_CHANNEL) {
                    BackupChannelModel.this.saveUseBackupChannel(false);
                }
            }

            @Override
            public void onFailure(BanmaNetError error) {
            }
        });
    }

    public boolean isUseBackupChannel() {
        return this.useBackupChannel;
    }

    public void saveUseBackupChannel(boolean enabled) {
        // Writes only to DataBoardCore; the useBackupChannel field changes later through the
        // observer or init(). For PatchProxy, the boolean is boxed as a Byte holding 1 or 0.
        Object[] objArr = {new Byte(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3086749)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3086749);
        } else {
            DataBoardCore.getInstance().put("useBackupChannel", Boolean.valueOf(enabled));
        }
    }

    public boolean loadUseBackupChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8713033)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8713033)).booleanValue();
        }
        // Defaults to false when nothing is stored, so a fresh install starts on the normal
        // channel.
        return DataBoardCore.getInstance().getBoolean("useBackupChannel", false);
    }

    public ArrayList<BackupChannelConfig.DomainMapping> getDomainMappings() {
        return this.domainMappings;
    }

    /**
     * Runs entirely on a background thread. Each mapping's non-empty urls list is replaced with a
     * new list of UrlUtils.trimSlashes results, which mutates the passed items, while entries with
     * null or empty urls stay unchanged. The field is then assigned and the list is stored as
     * JSON.
     */
    public void saveDomainMappings(final ArrayList<BackupChannelConfig.DomainMapping> mappings) {
        Object[] objArr = {mappings};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10718002)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10718002);
        } else {
            Jarvis.obtainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (mappings != null) {
                        for (BackupChannelConfig.DomainMapping item : mappings) {
                            if (item.urls != null && item.urls.size() > 0) {
                                ArrayList<String> tempUrls = new ArrayList<>();
                                for (String url : item.urls) {
                                    tempUrls.add(UrlUtils.trimSlashes(url));
                                }
                                item.urls = tempUrls;
                            }
                        }
                    }
                    // Assigned before storing. If DataBoardCore then reports the change, the
                    // constructor's observer replaces this list with one parsed from the stored
                    // JSON.
                    BackupChannelModel.this.domainMappings = mappings;
                    // A WrappedException is only logged. If toJson throws, put is skipped, so the
                    // field and storage can differ until the next load.
                    try {
                        DataBoardCore.getInstance().put("domain_mappings", JsonUtils.toJson(mappings));
                    } catch (WrappedException e) {
                        Logger2.error("BackupChannelModel", e.toString());
                    }
                }
            });
        }
    }

    /**
     * Returns a new empty list instead of null when nothing is stored or when parsing throws
     * WrappedException, which is logged.
     */
    public ArrayList<BackupChannelConfig.DomainMapping> loadDomainMappings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2846312)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2846312);
        }
        ArrayList<BackupChannelConfig.DomainMapping> mappings = null;
        String mapping = DataBoardCore.getInstance().getString("domain_mappings", "");
        if (!TextUtils.isEmpty(mapping)) {
            try {
                // The anonymous TypeToken subclass carries the generic element type, so the parser
                // builds DomainMapping elements.
                mappings = (ArrayList) JsonUtils.fromJson(mapping, new TypeToken<ArrayList<BackupChannelConfig.DomainMapping>>() {
                }.getType());
            } catch (WrappedException e) {
                Logger2.error("BackupChannelModel", e.getMessage());
            }
        }
        return mappings == null ? new ArrayList<>() : mappings;
    }

    /**
     * Exact string match against "/client/domainDegrade". A null or empty url gives false, and so
     * does the same path with a query string, a host prefix or no leading slash.
     */
    public boolean isDegradeUrl(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12020747)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12020747)).booleanValue();
        }
        if (!TextUtils.isEmpty(url)) {
            return url.equals("/client/domainDegrade");
        }
        return false;
    }

    /**
     * Loads each field before subscribing to its key, so the field is set even if the observable
     * emits nothing on subscription. Each observer ignores the emitted value and reloads from
     * storage.
     */
    public BackupChannelModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2693787)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2693787);
            return;
        }
        this.subscriptions = new CompositeSubscription();
        this.useBackupChannel = loadUseBackupChannel();
        this.subscriptions.add(DataBoardCore.getInstance().observeChanges("useBackupChannel").subscribe(new Action1() {
            @Override
            public void call(Object o) {
                BackupChannelModel.this.useBackupChannel = BackupChannelModel.this.loadUseBackupChannel();
            }
        }));
        this.domainMappings = loadDomainMappings();
        this.subscriptions.add(DataBoardCore.getInstance().observeChanges("domain_mappings").subscribe(new Action1() {
            @Override
            public void call(Object o) {
                BackupChannelModel.this.domainMappings = BackupChannelModel.this.loadDomainMappings();
            }
        }));
    }
}
