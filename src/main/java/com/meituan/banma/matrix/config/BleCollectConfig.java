/*
 * Holds the BLE collection scene's settings as public switches, limits, a token and an item list,
 * filled with defaults by the constructor. The repairing getters replace out-of-range values and
 * write the replacement back into the field, so a raw field read shows a repaired value only after
 * its getter has run. getScanDuration calls getCollectFrequency, so the frequency is repaired
 * before the duration is checked against it. Methods that open with a PatchProxy check return the
 * patch's result instead of running their body when a patch is registered.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.sceneprocessor.Scene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Scene
public class BleCollectConfig extends BaseCollectConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each switch counts as on only when it is exactly 1; 0, 2 or -1 all mean off.
     */
    public int collectSwitch;

    public int reportSwitch;

    public int featureSwitch;

    public int collectFrequency;

    public int scanDuration;

    public int maxCount;

    public int reportFrequency;

    public int featureExpireTime;

    public String privacyToken;

    public String[] items;

    public BleCollectConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BleCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9405910)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9405910);
            return;
        }
        this.collectSwitch = 0;
        this.reportSwitch = 0;
        // Only the feature switch starts on. featureExpireTime and items are not set here, so they
        // stay 0 and null.
        this.featureSwitch = 1;
        this.collectFrequency = 10000;
        this.scanDuration = 5000;
        this.maxCount = 20;
        this.reportFrequency = 3;
        this.privacyToken = "xxxxxx";
    }

    public boolean collectSwitchOn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BleCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6454101)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6454101)).booleanValue();
        }
        return this.collectSwitch == 1;
    }

    public boolean reportSwitchOn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BleCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4882498)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4882498)).booleanValue();
        }
        return this.reportSwitch == 1;
    }

    public boolean featureSwitchOn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BleCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2966931)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2966931)).booleanValue();
        }
        return this.featureSwitch == 1;
    }

    /**
     * Values under 50 are replaced by 5000, so 49 reads back as 5000 while 50 and the default
     * 10000 pass unchanged.
     */
    public int getCollectFrequency() {
        if (this.collectFrequency < 50) {
            this.collectFrequency = 5000;
        }
        return this.collectFrequency;
    }

    public int getScanDuration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BleCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6355103)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6355103)).intValue();
        }
        // The repaired frequency is used for the comparison: with frequency 20 and scanDuration
        // 6000, the frequency becomes 5000 and the duration 2500. With the defaults of 10000 and
        // 5000, nothing changes.
        if (this.scanDuration > getCollectFrequency()) {
            this.scanDuration = getCollectFrequency() / 2;
        }
        return this.scanDuration;
    }

    public int getMaxCount() {
        int i = this.maxCount;
        // Keeps 1 to 99; 0, negatives and 100 or more fall back to 20.
        if (i <= 0 || i >= 100) {
            this.maxCount = 20;
        }
        return this.maxCount;
    }

    public int getReportFrequency() {
        int i = this.reportFrequency;
        // Keeps 1 to 9; anything else, such as 0 or 10, falls back to 3.
        if (i <= 0 || i >= 10) {
            this.reportFrequency = 3;
        }
        return this.reportFrequency;
    }

    public int getFeatureExpireTime() {
        int i = this.featureExpireTime;
        // Keeps -1 through 3599, so the unset default of 0 passes; -2 or 3600 become 60.
        if (i < -1 || i >= 3600) {
            this.featureExpireTime = 60;
        }
        return this.featureExpireTime;
    }

    public String getPrivacyToken() {
        // A null token is replaced by a stored empty string, so callers never receive null.
        if (this.privacyToken == null) {
            this.privacyToken = "";
        }
        return this.privacyToken;
    }

    @Override
    public String getSceneKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BleCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1855063)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1855063);
        }
        return "MATRIX_BLE_COLLECT";
    }

    @Override
    public int getFetchTime() {
        return 1;
    }
}
