/*
 * Holds the high-frequency collection scene's settings with constructor defaults. The getters for
 * collect frequency, feature expiry and privacy token repair bad values and store the repair.
 * collectSwitchOn is the only switch query here; the report and feature switches exist only as
 * fields.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.sceneprocessor.Scene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Scene
public class HighFrequencyCollectConfig extends BaseCollectConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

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

    public HighFrequencyCollectConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HighFrequencyCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7516452)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7516452);
            return;
        }
        // scanDuration, maxCount and featureExpireTime are not set here, so they stay 0.
        this.collectSwitch = 0;
        this.reportSwitch = 0;
        this.featureSwitch = 1;
        // 50 is the lowest value getCollectFrequency keeps; 49 would read back as 5000.
        this.collectFrequency = 50;
        this.reportFrequency = 3;
        this.privacyToken = "xxxxxx";
    }

    public boolean collectSwitchOn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HighFrequencyCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14743473)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14743473)).booleanValue();
        }
        // On only when collectSwitch is exactly 1, so the default of 0 is off.
        return this.collectSwitch == 1;
    }

    public int getCollectFrequency() {
        if (this.collectFrequency < 50) {
            this.collectFrequency = 5000;
        }
        return this.collectFrequency;
    }

    public int getFeatureExpireTime() {
        int i = this.featureExpireTime;
        // Keeps -1 through 3599, so the unset 0 passes; values outside that range become 60.
        if (i < -1 || i >= 3600) {
            this.featureExpireTime = 60;
        }
        return this.featureExpireTime;
    }

    public String getPrivacyToken() {
        // Null becomes the empty string and is stored, so later field reads also see "".
        if (this.privacyToken == null) {
            this.privacyToken = "";
        }
        return this.privacyToken;
    }

    @Override
    public String getSceneKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HighFrequencyCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11146860)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11146860);
        }
        return "MATRIX_HIGH_FREQUENCY";
    }

    @Override
    public int getFetchTime() {
        return 1;
    }
}
