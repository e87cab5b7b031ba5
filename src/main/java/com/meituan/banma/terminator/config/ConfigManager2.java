/*
 * Holds one process-wide set of backend environment entries: offline, QA, staging and online
 * objects, a list holding them in that order, and the entry currently selected, which starts as
 * online. Callers reach the single instance through getInstance and read or reassign the public
 * fields directly. It also reads an IM swimlane value from DataBoardCore.
 */
package com.meituan.banma.terminator.config;

import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.terminator.config.bean.Configuration;
import com.meituan.banma.terminator.config.bean.OfflineConfiguration;
import com.meituan.banma.terminator.config.bean.OnlineConfiguration;
import com.meituan.banma.terminator.config.bean.QAConfiguration;
import com.meituan.banma.terminator.config.bean.StagingConfiguration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ConfigManager2 {
    /**
     * Passed to PatchProxy at the top of the constructor and getImSwimlane to decide whether those
     * calls are redirected instead of running their bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The holder idiom delays building the instance until getInstance first touches this class,
     * and class initialization ensures it is built only once.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ConfigManager2 INSTANCE = new ConfigManager2();
    }

    public static ConfigManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holds the same objects as the four fields below, so changing a field's contents also changes
     * the matching list entry.
     */
    public List<Configuration> configurations;

    public QAConfiguration qaConfiguration;
    public OfflineConfiguration offlineConfiguration;
    public StagingConfiguration stagingConfiguration;
    public OnlineConfiguration onlineConfiguration;

    /**
     * Starts as onlineConfiguration and can be reassigned by any caller because the field is
     * public.
     */
    public Configuration currentConfiguration;

    /**
     * Not routed through PatchProxy, and the field can be null if the constructor was redirected.
     */
    public Configuration getOnlineConfiguration() {
        return onlineConfiguration;
    }

    private ConfigManager2() {
        // When PatchProxy takes the call, the method returns before any field below is assigned,
        // so they all stay null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12770676)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12770676);
            return;
        }
        configurations = new ArrayList<>();
        qaConfiguration = new QAConfiguration();
        offlineConfiguration = new OfflineConfiguration();
        stagingConfiguration = new StagingConfiguration();
        onlineConfiguration = new OnlineConfiguration();
        configurations.add(offlineConfiguration);
        configurations.add(qaConfiguration);
        configurations.add(stagingConfiguration);
        configurations.add(onlineConfiguration);
        currentConfiguration = onlineConfiguration;
    }

    public String getImSwimlane() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9632052)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9632052);
        }
        // Reads key_im_swimlane from DataBoardCore, giving an empty string when nothing is stored
        // under that key.
        return DataBoardCore.getInstance().getString("key_im_swimlane", "");
    }
}
