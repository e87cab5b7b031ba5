/*
 * Singleton holding request-encryption settings. URL encryption configs and the degrade flags are
 * read from DataBoardCore at construction and reloaded whenever their DataBoardCore keys change.
 * It also builds one TteClient in FIPS mode, choosing the test or production environment and an
 * alt id from the app type. The TTE degrade flag has two sources: the tte_degrade key, and the
 * terminalTrafficEncryptionDegrade field of NetClientConfig scene updates, which updateTteDegraded
 * writes back into that key.
 */
package com.meituan.banma.base.net.encrypt;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.data.NetClientConfig;
import com.meituan.banma.base.net.data.NetSceneConfigModel;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.tte.TteClient;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class EncryptModel extends BaseEventPoster {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static EncryptModel instance = new EncryptModel();

    // 加密URL配置
    public Map<String, EncryptUrlConfig> encryptConfigs = new HashMap<>();
    /**
     * Collects the three DataBoardCore change subscriptions made in the constructor.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public boolean encryptDegraded = false;        // 是否降级加密

    // tte #start
    public boolean tteDegraded = false;
    /**
     * Created once in the constructor; getTteClient returns this instance.
     */
    public TteClient tteClient;
    // tte #end

    public EncryptModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1095899)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1095899);
            return;
        }

        // These direct reads give the initial values, since the change subscriptions below are set
        // up only afterwards.
        encryptConfigs = loadEncryptConfigs();
        encryptDegraded = loadEncryptDegrade();

        // tte #start
        tteDegraded = loadTteDegrade();
        TteClient.Env env;
        // TEST is chosen only when the build is debug and the HTTP host contains test or mock;
        // otherwise PROD.
        if (isTestEnvironment()) {
            env = TteClient.Env.TEST;
        } else {
            env = TteClient.Env.PROD;
        }
        String altId;
        // An appType of 1 selects the alt id crowdsource; any other value selects homebrew.
        if (AppConstants.appType == 1) {
            altId = "crowdsource";
        } else {
            altId = "homebrew";
        }
        tteClient = TteClient.create(AppContext.getContext(), TteClient.Config.builder().env(env).mode(TteClient.Mode.FIPS).altId(altId).build());

        // tte #end

        subscriptions.add(DataBoardCore.getInstance().observeChanges("encrypt_config").subscribe(new Action1() {
            @Override
            public void call(Object object) {
                encryptConfigs = loadEncryptConfigs();
            }
        }));
        subscriptions.add(DataBoardCore.getInstance().observeChanges("encrypt_degrade").subscribe(new Action1() {
            @Override
            public void call(Object object) {
                encryptDegraded = loadEncryptDegrade();
            }
        }));

        // Both this observer and the scene-config listener below set tteDegraded, so whichever
        // runs last decides the value.
        subscriptions.add(DataBoardCore.getInstance().observeChanges("tte_degrade").subscribe(new Action1() {
            @Override
            public void call(Object o) {
                tteDegraded = loadTteDegrade();
            }
        }));

        // The listener is attached to whatever getClientConfig returns at this moment, which is a
        // fresh default instance if no config has arrived yet. Every update is logged, but only
        // NetClientConfig updates change the flag.
        NetSceneConfigModel.getInstance().getClientConfig().getSceneConfigBehavior().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                handleConfig((BaseSceneConfig) o);
            }

            private void handleConfig(BaseSceneConfig config) {
                Logger2.info("EncryptModel", "config update");
                if (config instanceof NetClientConfig) {
                    // A value of 1 turns TTE degrade on; any other value, including the default 0,
                    // turns it off and persists false.
                    updateTteDegraded(((NetClientConfig) config).terminalTrafficEncryptionDegrade == 1);
                }
            }
        });
    }

    public boolean isTestEnvironment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14812421)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14812421);
        }

        // Release builds never report a test environment, so the host is consulted only in debug
        // builds.
        if (!AppContext.isDebug()) {
            return false;
        }

        final String httpUrl = BanmaNetManager.getHttpConfig().getHost();
        // The match is a case-sensitive substring check; for example, a debug build whose host
        // contains mock gives true.
        return httpUrl.contains("test") || httpUrl.contains("mock");
    }


    public static EncryptModel getInstance() {
        return instance;
    }

    // 是否降级加密
    public boolean isEncryptDegraded() {
        return encryptDegraded;
    }

    public Map<String, EncryptUrlConfig> getEncryptConfigs() {
        return encryptConfigs;
    }

    private Map<String, EncryptUrlConfig> loadEncryptConfigs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13022464)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13022464);
        }

        // Starting from an empty map means an empty encrypt_config, or one that throws while
        // parsing, yields an empty map. Parse errors are only logged.
        Map<String, EncryptUrlConfig> configs = new HashMap<>();
        String json = DataBoardCore.getInstance().getString("encrypt_config", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                configs = JsonUtils.fromJson(json, new TypeToken<Map<String, EncryptUrlConfig>>(){}.getType());
            } catch (Exception e) { Logger2.error("EncryptModel", e); }
        }
        return configs;
    }

    private boolean loadEncryptDegrade() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 275059)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 275059);
        }

        // Defaults to false, so encryption is not degraded when the key has never been written.
        return DataBoardCore.getInstance().getBoolean("encrypt_degrade", false);
    }

    // tte #start
    public TteClient getTteClient() {
        return tteClient;
    }

    public void updateTteDegraded(boolean tteDegraded) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        Object[] args = {new Byte(tteDegraded ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 189458)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 189458);
            return;
        }

        this.tteDegraded = tteDegraded;
        // The field is set first, then persisted to the tte_degrade key, so a later loadTteDegrade
        // reads the same value.
        saveTteDegraded(tteDegraded);
    }

    private void saveTteDegraded(boolean tteDegraded) {
        Object[] args = {new Byte(tteDegraded ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2689703)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2689703);
            return;
        }

        DataBoardCore.getInstance().put("tte_degrade", tteDegraded);
    }

    private boolean loadTteDegrade() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13659269)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13659269);
        }

        // Defaults to false, so TTE is not degraded when the key has never been written.
        return DataBoardCore.getInstance().getBoolean("tte_degrade", false);
    }

    public boolean isTteDegraded() {
        return tteDegraded;
    }
}
